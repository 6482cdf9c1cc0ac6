/*
 * Holds a single giftcount string, the same field as ListBean, which is null until set.
 */
package com.live.paopao.bean;

public class LiveGiftProgressBean {
    private String giftcount;

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }
}
