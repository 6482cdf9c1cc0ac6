/*
 * Holds a search reply: code tells whether the search succeeded, and userlist carries the users
 * found, each a UserlistBean of strings. Read code first. Nothing here gives userlist a default,
 * so it can be null when the reply lacks it.
 */
package com.live.paopao.bean;

import java.util.List;

/**
 * One page of users found by a search.
 */
public class SearchListBean {

    /** "1" when the search succeeded. */
    private String code;
    /**
     * Null until it is set; check it before iterating.
     */
    private List<UserlistBean> userlist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        this.userlist = userlist;
    }

    public static class UserlistBean {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Level is stored as text, so parse it before comparing; as strings, "10" sorts before
         * "9".
         */
        private String userlevel;
        /** Set while the user is live; empty otherwise. */
        private String roomid;
        /** "1" for a voice room. */
        private String livetype;
        private String roomtype;
        /** "0" when the account is disabled. */
        private String user_status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        /**
         * Empty means the user is not live, per the field comment. Null is also possible, so check
         * for null before calling isEmpty.
         */
        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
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

        /**
         * The getter keeps the underscore spelling of the field, so mappers keyed on field names
         * read user_status unchanged.
         */
        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }
    }
}
