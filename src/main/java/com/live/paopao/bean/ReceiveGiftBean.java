/*
 * Holds one gift event for the 1v1 call display. The single constructor sets all sixteen fields.
 * While the bean waits, callers raise count through setCount when the same sender sends the same
 * gift again. It mirrors ReceiveDanMuBean and adds count, tonick and lucky.
 */
package com.live.paopao.bean;

/**
 * A gift shown flying in a 1v1 call. count is the running number shown, raised when the same
 * sender sends the same gift again while it waits.
 */
public class ReceiveGiftBean {

    private String uid;
    private String giftid;
    /**
     * Quantity as sent, kept as text. It is separate from count, which is the running figure shown
     * on screen.
     */
    private String giftcount;
    private String touid;
    private String giftname;
    private String gifticon;
    private int type;
    private String liveuid;
    private String roomid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Running number shown on screen. For example, it holds 2 after the same sender sends the same
     * gift a second time while the first one is still waiting.
     */
    private int count;
    private String tonick;
    private int lucky;
    private String hidestate;

    /**
     * No field gets a default here: hidestate, tonick and the rest are stored as passed, null
     * included. Callers must therefore pass hidestate explicitly, unlike with ReceiveDanMuBean's
     * short constructor.
     */
    public ReceiveGiftBean(String uid, String giftid, String giftcount, String touid,
            String giftname, String gifticon, int type, String liveuid,
            String roomid, String nickname, String avatar, String content,
            int count, String tonick, int lucky, String hidestate) {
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
        this.count = count;
        this.tonick = tonick;
        this.lucky = lucky;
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

    public int getCount() {
        return count;
    }

    /**
     * The only way to change count after construction; the waiting display raises it in place
     * instead of adding a second bean.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getTonick() {
        return tonick;
    }

    public void setTonick(String tonick) {
        this.tonick = tonick;
    }

    public int getLucky() {
        return lucky;
    }

    public void setLucky(int lucky) {
        this.lucky = lucky;
    }

    public String getHidestate() {
        return hidestate;
    }

    public void setHidestate(String hidestate) {
        this.hidestate = hidestate;
    }
}
