/*
 * Holds a gift list together with a diamand balance and a gift-bag banner string. Each nested
 * ListBean describes one gift by id, name, image, cost, display tags and colors. It also has a
 * public checked flag for selection. The outer list has a getter but no setter in this class.
 */
package com.live.paopao.bean;

import java.util.List;

public class GiftList {
    private String diamand;

    public String getGiftbagbanner() {
        return giftbagbanner;
    }

    public void setGiftbagbanner(String giftbagbanner) {
        this.giftbagbanner = giftbagbanner;
    }

    private String giftbagbanner;
    /**
     * No setter exists, so getList returns null unless the field is filled by other means.
     */
    private List<ListBean> list;

    public String getDiamand() {
        return diamand;
    }

    public void setDiamand(String diamand) {
        this.diamand = diamand;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This field is public and mutable, unlike the others, and has no accessors. It starts
         * false, so each new gift is unselected until a caller sets it.
         */
        public boolean checked=false;
        private String id;

        public String getMarkedWords() {
            return markedWords;
        }

        public void setMarkedWords(String markedWords) {
            this.markedWords = markedWords;
        }

        private String markedWords;
        private String textcolor;
        private String name;

        public String getTextcolor() {
            return textcolor;
        }

        public void setTextcolor(String textcolor) {
            this.textcolor = textcolor;
        }

        private String img;
        /**
         * cost is text, so comparing it with a diamand balance needs both parsed first. For
         * example, 10 against 25 compares correctly only after conversion.
         */
        private String cost;
        /**
         * ishd, islock and gifttype are raw strings, and callers decide their meaning by comparing
         * the text.
         */
        private String ishd;

        public String getIslock() {
            return islock;
        }

        public void setIslock(String islock) {
            this.islock = islock;
        }

        private String islock;

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getTagbgcolor() {
            return tagbgcolor;
        }

        public void setTagbgcolor(String tagbgcolor) {
            this.tagbgcolor = tagbgcolor;
        }

        private String tagname;
        /**
         * textcolor and tagbgcolor are kept as color strings. Converting them to actual colors is
         * left to callers.
         */
        private String tagbgcolor;


        public String getGifttype() {
            return gifttype;
        }

        public void setGifttype(String gifttype) {
            this.gifttype = gifttype;
        }

        private String gifttype;
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getIshd() {
            return ishd;
        }

        public void setIshd(String ishd) {
            this.ishd = ishd;
        }
    }
}
