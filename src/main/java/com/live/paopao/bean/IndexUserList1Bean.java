package com.live.paopao.bean;

/**
 * Reply of live/getIndexLiveList, filled by Gson. Only its nested item types are used (by
 * HomeBanner, HomeLive, HomeTop and HomeTwo); none of their fields is read yet.
 */
public class IndexUserList1Bean {

    /**
     * One banner of the home page.
     */
    public static class BannerlistBean {
    }

    /**
     * One live room of the home page.
     */
    public static class LivelistBean {
    }

    /**
     * One top entry of the home page.
     */
    public static class ToplistBean {
    }

    /**
     * One entry of the home page's second list.
     */
    public static class TwolistBean {
    }
}
