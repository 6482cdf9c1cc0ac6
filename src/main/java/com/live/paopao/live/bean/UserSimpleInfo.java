/*
 * Reply for one user's card, in two levels. The outer object holds a status code and a result. The
 * nested ResultBean holds the profile, two level tracks and flags about the user's role in the
 * room. The paying-user track has an image, an amount and the gap to the next level; the live
 * track has a level, image, stars and the gap to the next star level. Every value is a String, so
 * numeric fields must be parsed and flags compared as text.
 */
package com.live.paopao.live.bean;

/**
 * A user's card as seen in a live room; code "1" means result is filled.
 */
public class UserSimpleInfo {

    private String code;
    /**
     * Null until set, so check code before reading fields through getResult.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so a result can be built and filled on its own.
     */
    public static class ResultBean {

        private String nickname;
        private String avatar;
        /** "2" female, otherwise male. */
        private String gender;
        /**
         * Text, not a number; parse it if arithmetic is needed.
         */
        private String age;
        private String userlevelimg;
        /**
         * This and the next field are held as text, so a reader computing progress toward the next
         * user level must parse both and handle blanks.
         */
        private String userlevelpay;
        private String nextuserlevelpaydiff;
        private String livelevel;
        private String livelevelimg;
        /**
         * Stars and the gap to the next live level are strings too; parse them before comparing or
         * combining.
         */
        private String livelevelstar;
        private String nextlivelevelstardiff;
        /**
         * Stored as text and given no meaning in this class.
         */
        private String hidestate;
        private String iscompany;
        /**
         * Kept apart from selfismanage below, which is about the viewer; this field is stored as
         * given.
         */
        private String ismanage;
        /** "1" when the viewer manages the room. */
        private String selfismanage;
        /** "1" when the user is muted in the room. */
        private String isforbidmsg;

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

        public String getUserlevelimg() {
            return userlevelimg;
        }

        public void setUserlevelimg(String userlevelimg) {
            this.userlevelimg = userlevelimg;
        }

        public String getUserlevelpay() {
            return userlevelpay;
        }

        public void setUserlevelpay(String userlevelpay) {
            this.userlevelpay = userlevelpay;
        }

        public String getNextuserlevelpaydiff() {
            return nextuserlevelpaydiff;
        }

        public void setNextuserlevelpaydiff(String nextuserlevelpaydiff) {
            this.nextuserlevelpaydiff = nextuserlevelpaydiff;
        }

        public String getLivelevel() {
            return livelevel;
        }

        public void setLivelevel(String livelevel) {
            this.livelevel = livelevel;
        }

        public String getLivelevelimg() {
            return livelevelimg;
        }

        public void setLivelevelimg(String livelevelimg) {
            this.livelevelimg = livelevelimg;
        }

        public String getLivelevelstar() {
            return livelevelstar;
        }

        public void setLivelevelstar(String livelevelstar) {
            this.livelevelstar = livelevelstar;
        }

        public String getNextlivelevelstardiff() {
            return nextlivelevelstardiff;
        }

        public void setNextlivelevelstardiff(String nextlivelevelstardiff) {
            this.nextlivelevelstardiff = nextlivelevelstardiff;
        }

        public String getHidestate() {
            return hidestate;
        }

        public void setHidestate(String hidestate) {
            this.hidestate = hidestate;
        }

        public String getIscompany() {
            return iscompany;
        }

        public void setIscompany(String iscompany) {
            this.iscompany = iscompany;
        }

        public String getIsmanage() {
            return ismanage;
        }

        public void setIsmanage(String ismanage) {
            this.ismanage = ismanage;
        }

        public String getSelfismanage() {
            return selfismanage;
        }

        public void setSelfismanage(String selfismanage) {
            this.selfismanage = selfismanage;
        }

        /**
         * Compared as text like the other flags; a blank value is simply not "1".
         */
        public String getIsforbidmsg() {
            return isforbidmsg;
        }

        public void setIsforbidmsg(String isforbidmsg) {
            this.isforbidmsg = isforbidmsg;
        }
    }
}
