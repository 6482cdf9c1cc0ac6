/*
 * Data holder for one page of a finished live's top givers: a status code and the list of givers
 * in the order received. Each giver carries display fields plus two int flags. Every field has
 * only a getter and a setter.
 */
package com.live.paopao.live.bean;

import java.util.List;

/**
 * One page of the viewers who gave most in a finished live, best first. user is null when there
 * is nothing (more) to show.
 */
public class EndRewardListInfo {

    /**
     * A status code kept as a string, with no parsing done here.
     */
    private String code;
    /**
     * Null when a page has no givers, so callers must check for null as well as emptiness.
     */
    private List<UserBean> user;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * One giver: nickname, avatar, gender, the two levels, live and VIP flags, and the amount
     * given.
     */
    public static class UserBean {

        private String nickname;
        private String avatar;
        private String gender;
        private String userlevel;
        private String liveLevel;
        /**
         * The two flags are primitive ints, so they read 0 when never set, while the string fields
         * read null.
         */
        private int islive;
        private int isvip;
        /**
         * The amount is a string; callers parse it before comparing or summing.
         */
        private String cost;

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

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getLiveLevel() {
            return liveLevel;
        }

        public void setLiveLevel(String liveLevel) {
            this.liveLevel = liveLevel;
        }

        public int getIslive() {
            return islive;
        }

        public void setIslive(int islive) {
            this.islive = islive;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }
    }
}
