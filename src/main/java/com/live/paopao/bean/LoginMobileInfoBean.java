/*
 * Parses the reply to the profile registration into an envelope (code, msg) and a nested
 * UserinfoBean holding the new user's profile and IM data. Gson fills the fields by name and
 * leaves any absent one null.
 */
package com.live.paopao.bean;

/**
 * Reply of the registration with profile data (api/loginMobileInfo), filled by Gson. code is "1" on success.
 */
public class LoginMobileInfoBean {

    private String code;
    private String msg;
    /**
     * Null when the reply omits userinfo, so check code before reading it.
     */
    private UserinfoBean userinfo;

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
     * Returns the object Gson built, not a copy, so setter calls on it are seen by every holder.
     */
    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The new user's profile and IM login data, all strings.
     */
    public static class UserinfoBean {

        private String nickname;
        private String avatar;
        private String gender;
        private String timid;
        /**
         * Kept as an opaque string and passed on as received; nothing here checks or decodes it.
         */
        private String timsig;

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

        public String getTimid() {
            return timid;
        }

        public void setTimid(String timid) {
            this.timid = timid;
        }

        public String getTimsig() {
            return timsig;
        }

        public void setTimsig(String timsig) {
            this.timsig = timsig;
        }
    }
}
