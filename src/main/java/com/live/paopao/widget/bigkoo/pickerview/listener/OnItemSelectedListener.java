/*
 * Callback interface told the index of the item the user selected.
 */
package com.live.paopao.widget.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
