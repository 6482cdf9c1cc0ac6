/*
 * Data holder for an activity gift list message: a message type string and a list of per-gift
 * entries, each with plain getters and setters. No field has a default, so a value never set stays
 * null.
 */
package com.live.paopao.live.bean;

import java.util.List;

/**
 * IM custom message (msgtype "ActivityGiftList") updating the activity gift standings of a live room.
 */
public class ActivityGiftListBean {

    /**
     * Per the class comment, this is "ActivityGiftList" for this message.
     */
    private String msgtype;
    /**
     * Null when never set; callers need to check before iterating.
     */
    private List<ListBean> list;

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One gift's entry: id, image, count, daily and weekly rank, a link and a background image,
     * all held as strings.
     */
    public static class ListBean {

        private String giftid;
        private String giftimg;
        /**
         * The count and the two ranks are strings, so callers must parse them before doing
         * arithmetic or ordering.
         */
        private String giftnum;
        private String dayrank;
        private String weekrank;
        private String linkurl;
        private String bgimg;

        public String getGiftid() {
            return giftid;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public String getGiftimg() {
            return giftimg;
        }

        public void setGiftimg(String giftimg) {
            this.giftimg = giftimg;
        }

        public String getGiftnum() {
            return giftnum;
        }

        public void setGiftnum(String giftnum) {
            this.giftnum = giftnum;
        }

        public String getDayrank() {
            return dayrank;
        }

        public void setDayrank(String dayrank) {
            this.dayrank = dayrank;
        }

        public String getWeekrank() {
            return weekrank;
        }

        public void setWeekrank(String weekrank) {
            this.weekrank = weekrank;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getBgimg() {
            return bgimg;
        }

        public void setBgimg(String bgimg) {
            this.bgimg = bgimg;
        }
    }
}
