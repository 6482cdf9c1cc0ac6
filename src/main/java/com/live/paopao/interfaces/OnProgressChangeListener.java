/*
 * Callback that receives a new progress position as a plain int.
 */
package com.live.paopao.interfaces;

/**
 * 进度条改变接口
 */
public interface OnProgressChangeListener {
    void onProgressChange(int currentPosition);
}
