package com.live.paopao.interfaces;

/**
 * 滑动监听
 */

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放数据
     *
     * @param position 位置
     * @param isNext   是否是下一个
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中
     *
     * @param position 位置
     */
    void onPageSelected(int position, boolean isBottom);


}
