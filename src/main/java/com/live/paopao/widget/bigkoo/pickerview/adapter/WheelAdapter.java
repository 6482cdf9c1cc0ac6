package com.live.paopao.widget.bigkoo.pickerview.adapter;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * @return the index of o, or -1
     */
    int indexOf(T o);
}
