/*
 * Carries one box-opening result. The constructor takes all eight values in a fixed order, and
 * each value has its own getter and setter, so a received message can be turned into a bean in one
 * call and changed later.
 */
package com.live.paopao.live.bean;

/**
 * A treasure box opened in a live room (IM message "LiveBoxOpen"): who opened it and the gift won.
 */
public class OpenBoxBean {

    private String uid;
    private String nickname;
    private String avatar;
    private String giftname;
    private String giftimg;
    private String boxtype;
    /**
     * msg1 and msg2 are stored as given; this class does not join or format them.
     */
    private String msg1;
    private String msg2;

    /**
     * All eight parameters are Strings, so arguments passed in the wrong order still compile. The
     * order is uid, nickname, avatar, giftname, giftimg, boxtype, msg1, msg2.
     */
    public OpenBoxBean(String uid, String nickname, String avatar, String giftname,
            String giftimg, String boxtype, String msg1, String msg2) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.giftname = giftname;
        this.giftimg = giftimg;
        this.boxtype = boxtype;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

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

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public String getBoxtype() {
        return boxtype;
    }

    public void setBoxtype(String boxtype) {
        this.boxtype = boxtype;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }
}
