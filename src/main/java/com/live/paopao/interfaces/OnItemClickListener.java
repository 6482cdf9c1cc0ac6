/*
 * Generic callback that receives the clicked item's data and its list position.
 */
package com.live.paopao.interfaces;

/**
 * item点击事件接口
 */
public interface OnItemClickListener<T> {
    void onItemClick(T data, int position);
}
