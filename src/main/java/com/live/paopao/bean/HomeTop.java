/*
 * Wraps one IndexUserList1Bean.ToplistBean entry, which is null until setTop is called.
 */
package com.live.paopao.bean;

public class HomeTop {


    private IndexUserList1Bean.ToplistBean top;

    public IndexUserList1Bean.ToplistBean getTop() {
        return top;
    }

    public void setTop(IndexUserList1Bean.ToplistBean top) {
        this.top = top;
    }


}
