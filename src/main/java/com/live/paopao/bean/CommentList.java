package com.live.paopao.bean;

/**
 * Comment list item type shown by CommentAdapter. All fields are strings and start null.
 */
public class CommentList {

    /**
     * One comment: who wrote it, when, and the text.
     */
    public static class ListBean {

        private String nickname;
        private String avatar;
        private String time;
        private String content;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
