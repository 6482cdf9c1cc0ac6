package com.live.paopao.bean;

import java.util.List;

/**
 * The user's backpack gifts (reply of live/getBagGiftList, filled by Gson).
 */
public class LiveGiftList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One backpack gift. All values are strings: giftnum is the count owned and cost
     * the price, both numbers in text; endtime is "" for a gift that does not expire.
     * checked is the selection flag of the gift panels and is not sent by the server.
     */
    public static class ListBean {

        public boolean checked = false;

        public ListBean() {
        }

        public ListBean(String giftnum, String giftid, String giftname, String giftimg, String gifttype, String cost) {
            this.giftnum = giftnum;
            this.giftid = giftid;
            this.giftname = giftname;
            this.giftimg = giftimg;
            this.gifttype = gifttype;
            this.cost = cost;
        }

        private String giftnum;
        private String giftid;
        private String giftname;
        private String giftimg;
        private String gifttype;
        private String cost;
        private String endtime;

        public String getGiftnum() {
            return giftnum;
        }

        public void setGiftnum(String giftnum) {
            this.giftnum = giftnum;
        }

        public String getGiftid() {
            return giftid;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public String getGiftname() {
            return giftname;
        }

        public void setGiftname(String giftname) {
            this.giftname = giftname;
        }

        public String getGiftimg() {
            return giftimg;
        }

        public void setGiftimg(String giftimg) {
            this.giftimg = giftimg;
        }

        public String getGifttype() {
            return gifttype;
        }

        public void setGifttype(String gifttype) {
            this.gifttype = gifttype;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
