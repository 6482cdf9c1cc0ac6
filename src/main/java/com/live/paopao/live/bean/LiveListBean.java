/*
 * Plain data holder for one page of live anchors. The outer object keeps one list, and each entry
 * is a nested class whose fields are all strings, each with a matching getter and setter. Nothing
 * here checks or converts a value, so codes such as gender and livetype are compared as text by
 * whoever reads them.
 */
package com.live.paopao.live.bean;

import java.util.List;

/**
 * One page of anchors now live.
 */
public class LiveListBean {

    /**
     * Null until set. getLivelist returns this same list, not a copy, so changes made through it
     * change the bean.
     */
    private List<LivelistBean> livelist;

    public List<LivelistBean> getLivelist() {
        return livelist;
    }

    public void setLivelist(List<LivelistBean> livelist) {
        this.livelist = livelist;
    }

    /**
     * Static nested, so an entry can be created without an outer LiveListBean instance.
     */
    public static class LivelistBean {

        private String userid;
        private String nickname;
        private String avatar;
        /** "1" male, "2" female. */
        private String gender;
        /**
         * Kept as text, so a reader who needs a number must parse it and handle a blank or
         * non-numeric value.
         */
        private String age;
        private String roomid;
        private String livetitle;
        /** "1" for a voice room. */
        private String livetype;
        /**
         * Stored as given, next to livetype; this class gives it no meaning of its own.
         */
        private String roomtype;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getLivetitle() {
            return livetitle;
        }

        public void setLivetitle(String livetitle) {
            this.livetitle = livetitle;
        }

        public String getLivetype() {
            return livetype;
        }

        public void setLivetype(String livetype) {
            this.livetype = livetype;
        }

        public String getRoomtype() {
            return roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }
    }
}
