/*
 * Holds a parsed profile reply as two plain data classes: an outer envelope with the status code
 * and message, and a nested ResultBean with the profile fields. Gson fills the fields directly,
 * and leaves a field null when its key is absent from the reply, so callers should check code
 * before reading result. No method here does more than get or set one field, and nothing is
 * validated or converted.
 */
package com.live.paopao.bean;

/**
 * Another user's profile (reply of api/getOtherDetails, filled by Gson).
 * code is "1" on success; msg carries the server's message otherwise.
 */
public class FriendDetail {

    /**
     * Null when the reply lacks the key, so a check written as "1".equals(getCode()) avoids a
     * NullPointerException.
     */
    private String code;
    private String msg;
    /**
     * Null whenever the reply carries no result object, so read it only after code has been
     * checked.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the object Gson built, not a copy, so changes made through its setters are seen by
     * every holder of this reply.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The profile itself. Every value is text, levels and age included;
     * tag is a "、"-separated label list and is_follow is "1" when followed.
     */
    public static class ResultBean {

        /**
         * Kept as text like the other ids, so compare ids with equals rather than ==.
         */
        private String userid;
        private String nickname;
        private String avatar;
        private String gender;
        /**
         * Arithmetic needs Integer.parseInt first, which throws NumberFormatException on "" or any
         * non-number.
         */
        private String age;
        private String dubai;
        /**
         * Splitting on "、" gives the labels: "a、b" gives two labels, while "" gives one empty
         * label with String.split.
         */
        private String tag;
        private String livestate;
        private String islive;
        /**
         * Tested as "1".equals(is_follow), any other value, null included, reads as not followed.
         */
        private String is_follow;
        /**
         * Level values are text, so parse them before comparing: as strings, "10" sorts before
         * "9".
         */
        private String userlevel;
        private String userlevelimg;
        private String userlevelpay;
        private String livelevel;
        private String seatname;
        private String height;
        private String weight;
        private String occupation;
        private String character;
        private String topic;
        private String qq;
        /**
         * With Gson's default naming the key must be spelled weChat exactly, unlike the
         * all-lowercase keys around it, and renaming the field stops it being filled.
         */
        private String weChat;
        private String cellphone;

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

        public String getDubai() {
            return dubai;
        }

        public void setDubai(String dubai) {
            this.dubai = dubai;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getLivestate() {
            return livestate;
        }

        public void setLivestate(String livestate) {
            this.livestate = livestate;
        }

        public String getIslive() {
            return islive;
        }

        public void setIslive(String islive) {
            this.islive = islive;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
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

        public String getLivelevel() {
            return livelevel;
        }

        public void setLivelevel(String livelevel) {
            this.livelevel = livelevel;
        }

        public String getSeatname() {
            return seatname;
        }

        public void setSeatname(String seatname) {
            this.seatname = seatname;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeChat() {
            return weChat;
        }

        public void setWeChat(String weChat) {
            this.weChat = weChat;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }
    }
}
