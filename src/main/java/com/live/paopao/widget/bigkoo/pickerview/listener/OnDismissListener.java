/*
 * Callback interface that receives an object when a picker view is dismissed.
 */
package com.live.paopao.widget.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
