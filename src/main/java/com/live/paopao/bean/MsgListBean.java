/*
 * Holds one message entry: sender fields, message text and time, issecret and isgroup markers, and
 * gift fields. All fourteen values are Strings behind getters and setters with no logic. Each is
 * null until set, and none is parsed or checked here.
 */
package com.live.paopao.bean;

public class MsgListBean {
    private String msgid;
    private String fromuid;
    private String fromnick;
    private String fromavatar;
    private String fromavatarstatus;
    /**
     * msgtime is not parsed here, so its format is whatever the filler supplies.
     */
    private String msgtime;
    private String msg;
    /**
     * issecret and isgroup are strings, not booleans, so callers decide by comparing their text.
     */
    private String issecret;
    /**
     * Nothing here requires the five gift fields to be set together with msg or with each other,
     * so a text-only message can leave all of them null.
     */
    private String giftid;
    private String giftname;
    /**
     * giftcost and giftnum are text, so any arithmetic with them needs both parsed first.
     */
    private String giftcost;
    private String giftimg;

    private String isgroup;

    private String giftnum;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getFromnick() {
        return fromnick;
    }

    public void setFromnick(String fromnick) {
        this.fromnick = fromnick;
    }

    public String getFromavatar() {
        return fromavatar;
    }

    public void setFromavatar(String fromavatar) {
        this.fromavatar = fromavatar;
    }

    public String getFromavatarstatus() {
        return fromavatarstatus;
    }

    public void setFromavatarstatus(String fromavatarstatus) {
        this.fromavatarstatus = fromavatarstatus;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIssecret() {
        return issecret;
    }

    public void setIssecret(String issecret) {
        this.issecret = issecret;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftcost() {
        return giftcost;
    }

    public void setGiftcost(String giftcost) {
        this.giftcost = giftcost;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }
}
