/*
 * Wraps one IndexUserList1Bean.LivelistBean entry, which is null until setLive is called.
 */
package com.live.paopao.bean;

public class HomeLive {
    private IndexUserList1Bean.LivelistBean live;

    public IndexUserList1Bean.LivelistBean getLive() {
        return live;
    }

    public void setLive(IndexUserList1Bean.LivelistBean live) {
        this.live = live;
    }
}
