/*
 * Carries one bullet comment from its sender to the display. Both constructors fill every field at
 * once; the shorter one sets hidestate to "0". Getters and setters let any field be read or
 * changed afterwards. The fields match those of ReceiveGiftBean, except that this class has no
 * count, tonick or lucky.
 */
package com.live.paopao.bean;

/**
 * One bullet comment (danmu) flying over a live room. Senders fill uid, type 1, nickname, avatar,
 * content and, where known, hidestate ("1" hides who sent it); the gift fields stay empty.
 */
public class ReceiveDanMuBean {

    private String uid;
    private String giftid;
    private String giftcount;
    private String touid;
    private String giftname;
    private String gifticon;
    /**
     * A plain int, so it reads 0 when it was never set; the class comment gives 1 as the value for
     * a bullet comment.
     */
    private int type;
    private String liveuid;
    private String roomid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Kept as text: "1" hides the sender, per the class comment, and the twelve-argument
     * constructor sets "0".
     */
    private String hidestate;

    /**
     * Use this constructor when the sender's choice to hide is unknown; hidestate then becomes "0"
     * rather than null.
     */
    public ReceiveDanMuBean(String uid, String giftid, String giftcount, String touid,
            String giftname, String gifticon, int type, String liveuid,
            String roomid, String nickname, String avatar, String content) {
        this.uid = uid;
        this.giftid = giftid;
        this.giftcount = giftcount;
        this.touid = touid;
        this.giftname = giftname;
        this.gifticon = gifticon;
        this.type = type;
        this.liveuid = liveuid;
        this.roomid = roomid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        // This default means getHidestate never returns null after this constructor. The longer
        // constructor stores whatever it is given, null included.
        this.hidestate = "0";
    }

    /**
     * Same as the twelve-argument constructor, but hidestate is stored as given, e.g. "1" to hide
     * the sender. Nothing checks that the value is "0" or "1".
     */
    public ReceiveDanMuBean(String uid, String giftid, String giftcount, String touid,
            String giftname, String gifticon, int type, String liveuid,
            String roomid, String nickname, String avatar, String content,
            String hidestate) {
        this.uid = uid;
        this.giftid = giftid;
        this.giftcount = giftcount;
        this.touid = touid;
        this.giftname = giftname;
        this.gifticon = gifticon;
        this.type = type;
        this.liveuid = liveuid;
        this.roomid = roomid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        // No default is applied here, so a null argument leaves hidestate null until setHidestate
        // is called.
        this.hidestate = hidestate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHidestate() {
        return hidestate;
    }

    public void setHidestate(String hidestate) {
        this.hidestate = hidestate;
    }
}
