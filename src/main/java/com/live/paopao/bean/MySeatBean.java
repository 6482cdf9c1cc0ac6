/*
 * Wraps a list of seats. Each ListBean keeps its id, name, image URL, price, end time and use
 * state as strings, so callers must parse any number or date themselves.
 */
package com.live.paopao.bean;

import java.util.List;

/**
 * A list of seats (ride entrance effects): the user's own, or the ones on sale.
 */
public class MySeatBean {

    /**
     * Null until it is set or filled from a reply, so check it before looping over it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String seatid;
        private String seatname;
        private String seatimgurl;
        /**
         * Price is kept as text exactly as received; converting it to a number is left to the
         * reader.
         */
        private String seatprice;
        /**
         * End time of the seat as text; no format is enforced here.
         */
        private String endtime;
        /** "1" while the seat is in use, "0" otherwise. */
        private String usestate;

        public String getSeatid() {
            return seatid;
        }

        public void setSeatid(String seatid) {
            this.seatid = seatid;
        }

        public String getSeatname() {
            return seatname;
        }

        public void setSeatname(String seatname) {
            this.seatname = seatname;
        }

        public String getSeatimgurl() {
            return seatimgurl;
        }

        public void setSeatimgurl(String seatimgurl) {
            this.seatimgurl = seatimgurl;
        }

        public String getSeatprice() {
            return seatprice;
        }

        public void setSeatprice(String seatprice) {
            this.seatprice = seatprice;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getUsestate() {
            return usestate;
        }

        public void setUsestate(String usestate) {
            this.usestate = usestate;
        }
    }
}
