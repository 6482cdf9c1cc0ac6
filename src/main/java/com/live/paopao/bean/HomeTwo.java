/*
 * Holds a list of IndexUserList1Bean.TwolistBean entries, stored and returned as the same list
 * reference.
 */
package com.live.paopao.bean;

import java.util.List;

public class HomeTwo {


    private List<IndexUserList1Bean.TwolistBean> twolist;

    public List<IndexUserList1Bean.TwolistBean> getTwolist() {
        return twolist;
    }

    public void setTwolist(List<IndexUserList1Bean.TwolistBean> twolist) {
        this.twolist = twolist;
    }
}
