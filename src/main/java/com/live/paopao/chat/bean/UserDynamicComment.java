/*
 * Holds one page of comments and likes on the user's posts. Each ListBean entry describes who
 * acted, their flags and levels, what they did and the post concerned. Every field is text, so
 * compare msgtype with "2" using equals to tell a comment from a like.
 */
package com.live.paopao.chat.bean;

import java.util.List;

/**
 * One page of comments and likes on the user's posts. msgtype "2" is a comment, otherwise a like.
 */
public class UserDynamicComment {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One act on a post; all thirteen fields are strings set only through setters.
     */
    public static class ListBean {

        private String uid;
        private String nickname;
        private String avatar;
        private String gender;
        /**
         * These flags and levels are kept as text rather than booleans or numbers; compare them
         * with equals.
         */
        private String isvip;
        private String islive;
        private String livelevel;
        private String userlevel;
        /**
         * "2" marks a comment. Any other value, null included, counts as a like, per the class
         * comment.
         */
        private String msgtype;
        private String comment;
        /**
         * Time as text; no format is enforced here.
         */
        private String commenttime;
        /**
         * Title and image URL of the post that was acted on, so a row can show the post alongside
         * the act.
         */
        private String title;
        private String imgurl;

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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getIslive() {
            return islive;
        }

        public void setIslive(String islive) {
            this.islive = islive;
        }

        public String getLivelevel() {
            return livelevel;
        }

        public void setLivelevel(String livelevel) {
            this.livelevel = livelevel;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCommenttime() {
            return commenttime;
        }

        public void setCommenttime(String commenttime) {
            this.commenttime = commenttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
