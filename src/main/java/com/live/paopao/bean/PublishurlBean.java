/*
 * Serializable holder for roomid, livelevel, publishurl, quic, code, msg, teststate, teststatetext
 * and a list of LivetitleBean, with getters and setters only. livetitle is declared as ArrayList,
 * which is Serializable, and LivetitleBean also implements Serializable. As a result the whole
 * object graph can go through Java serialization.
 */
package com.live.paopao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishurlBean implements Serializable {
    private String roomid;
    private String livelevel;
    private String publishurl;
    private String quic;
    private String code;
    private String msg;
    /**
     * teststate and teststatetext are independent fields; nothing keeps them consistent.
     */
    private String teststate;
    private String teststatetext;
    /**
     * The getter returns this same list, not a copy.
     */
    private ArrayList<LivetitleBean> livetitle;

    public String getPublishurl() {
        return publishurl;
    }

    public void setPublishurl( String publishurl ) {
        this.publishurl = publishurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid( String roomid ) {
        this.roomid = roomid;
    }

    public String getLivelevel() {
        return livelevel;
    }

    public void setLivelevel( String livelevel ) {
        this.livelevel = livelevel;
    }

    public String getQuic() {
        return quic;
    }

    public void setQuic( String quic ) {
        this.quic = quic;
    }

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

    public ArrayList<LivetitleBean> getLivetitle() {
        return livetitle;
    }

    public void setLivetitle( ArrayList<LivetitleBean> livetitle ) {
        this.livetitle = livetitle;
    }

    public String getTeststate() {
        return teststate;
    }

    public void setTeststate( String teststate ) {
        this.teststate = teststate;
    }

    public String getTeststatetext() {
        return teststatetext;
    }

    public void setTeststatetext( String teststatetext ) {
        this.teststatetext = teststatetext;
    }

    /**
     * Serializable element of livetitle holding a single title string.
     */
    public static class LivetitleBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle( String title ) {
            this.title = title;
        }
    }
}
