/*
 * Holds two public animation flags, left and right, both initially false.
 */
package com.live.paopao.live.bean;

public class SendAnim {
    /**
     * 动画是否播放
     */
    public boolean left = false;
    public boolean right = false;
}
