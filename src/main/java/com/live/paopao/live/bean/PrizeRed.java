/*
 * Holds the winners of one red bag as a list of entries. Each entry keeps the user id, nickname,
 * avatar and the amount won, all as strings.
 */
package com.live.paopao.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Winners of a live room red bag (IM message "LiveRedbagResult"). The entries are put into an
 * Intent, so they are Serializable.
 */
public class PrizeRed {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Only this entry class is Serializable, not PrizeRed itself, so the list or single entries
     * can go into an Intent but the outer object cannot.
     */
    public static class ListBean implements Serializable {

        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Amount as text; parse it before summing or comparing.
         */
        private String redmoney;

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

        public String getRedmoney() {
            return redmoney;
        }

        public void setRedmoney(String redmoney) {
            this.redmoney = redmoney;
        }
    }
}
