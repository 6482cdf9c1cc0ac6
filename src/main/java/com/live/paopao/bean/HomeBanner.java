/*
 * Holds a list of IndexUserList1Bean.BannerlistBean entries. The list reference is stored and
 * returned as is.
 */
package com.live.paopao.bean;

import java.util.List;

public class HomeBanner {

    private List<IndexUserList1Bean.BannerlistBean> bannerlist;

    public List<IndexUserList1Bean.BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<IndexUserList1Bean.BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }
}
