/*
 * Holds one page of joined fan teams as a list of ListBean items, each carrying a uid, nickname,
 * avatar and fanscount, all as text.
 */
package com.live.paopao.bean;

import java.util.List;

/**
 * One page of the fan teams the user has joined.
 */
public class MyJoinFansTeamListBean {

    /**
     * Starts null, so a caller must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * A count in text: Integer.parseInt("12") gives 12, while "" throws NumberFormatException.
         */
        private String fanscount;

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

        public String getFanscount() {
            return fanscount;
        }

        public void setFanscount(String fanscount) {
            this.fanscount = fanscount;
        }
    }
}
