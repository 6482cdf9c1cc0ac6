/*
 * Holds a list of game entries. Each nested ListBean describes one game by id, name, image values,
 * invite text and type. Its constructor fills seven fields, while gameurl, gameremark and
 * screentype stay null until their setters run.
 */
package com.live.paopao.bean;

import java.util.List;

public class GameBean {

    /**
     * This is null until setList is called. getList returns the stored reference itself, not a
     * copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }



    public static class ListBean {
        /**
         * Mind the argument order: the int egameimg comes between gamename and gameimg.
         * inviteContext is stored in the field spelled InviteCotext.
         */
        public ListBean(String gameid, String gamename,int egameimg,String gameimg,String gamebigimg, String inviteContext, String gametype) {
            this.gameid = gameid;
            InviteCotext = inviteContext;
            this.gametype=gametype;
            this.egameimg=egameimg;
            this.gameimg=gameimg;
            this.gamename=gamename;
            this.gamebigimg=gamebigimg;
        }


        private String gameid;
        private String gamename;


        /**
         * This is an int image value, separate from the string gameimg. Its default of 0 is always
         * overwritten by the only constructor.
         */
        private int egameimg=0;
        private String gameimg;
        private String gamebigimg;


        /**
         * The constructor does not set this field, nor gameremark or screentype, so all three are
         * null until set.
         */
        private String gameurl;
        private String gameremark;
        private String gametype;
        private String screentype;
        /**
         * This starts as an empty string, but the constructor always replaces it with its
         * argument, which may be null.
         */
        private String InviteCotext = "";

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGameimg() {
            return gameimg;
        }

        public void setGameimg(String gameimg) {
            this.gameimg = gameimg;
        }

        public String getGamebigimg() {
            return gamebigimg;
        }

        public void setGamebigimg(String gamebigimg) {
            this.gamebigimg = gamebigimg;
        }

        public String getGameurl() {
            return gameurl;
        }

        public void setGameurl(String gameurl) {
            this.gameurl = gameurl;
        }

        public String getGameremark() {
            return gameremark;
        }

        public void setGameremark(String gameremark) {
            this.gameremark = gameremark;
        }

        public String getGametype() {
            return gametype;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public String getScreentype() {
            return screentype;
        }

        public void setScreentype(String screentype) {
            this.screentype = screentype;
        }

        public int getEgameimg() {
            return egameimg;
        }

        public void setEgameimg(int egameimg) {
            this.egameimg = egameimg;
        }

        public String getInviteCotext() {
            return InviteCotext;
        }

        public void setInviteCotext(String inviteCotext) {
            InviteCotext = inviteCotext;
        }
    }



}
