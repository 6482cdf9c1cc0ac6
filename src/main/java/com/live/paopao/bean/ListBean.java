/*
 * Holds a single giftcount value as a string, null until set.
 */
package com.live.paopao.bean;

public class ListBean {
    private String giftcount;

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }
}
