/*
 * Describes one animation to play in a live room. The constructor sets all ten fields. The type
 * field decides how id is read: as a gift id, a seat id or a guard level, per the class comment.
 * The from fields name the user who caused the animation, and toUserNick names the receiver.
 */
package com.live.paopao.bean;

/**
 * One animation to play in a live room. type "1" is a gift (id is the gift id), "2" a seat
 * entrance (id is the seat id), "3" a guard entrance (id is the guard level).
 */
public class SVGA_AnimBean {

    /**
     * Stored as text, not int, so compare it with "1", "2" or "3" using equals; == on strings
     * compares references.
     */
    private String type;
    /**
     * Its meaning depends on type. For example, type "3" with id "2" means guard level 2, not gift
     * id 2.
     */
    private String id;
    private String giftname;
    private String giftimg;
    /**
     * The only numeric field, a plain int; giftprice, by contrast, stays text.
     */
    private int giftnum;
    private String fromid;
    private String fromname;
    private String fromavatar;
    private String giftprice;
    /**
     * The receiver's nickname. It is camel-cased unlike the other fields, so any JSON mapping by
     * field name must use this exact spelling.
     */
    private String toUserNick;

    public SVGA_AnimBean(String type, String id, String giftname, String giftimg, int giftnum, String fromid,
                         String fromname, String fromavatar, String giftprice, String toUserNick) {
        this.type = type;
        this.id = id;
        this.giftname = giftname;
        this.giftimg = giftimg;
        this.giftnum = giftnum;
        this.fromid = fromid;
        this.fromname = fromname;
        this.fromavatar = fromavatar;
        this.giftprice = giftprice;
        this.toUserNick = toUserNick;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromavatar() {
        return fromavatar;
    }

    public void setFromavatar(String fromavatar) {
        this.fromavatar = fromavatar;
    }

    public String getGiftprice() {
        return giftprice;
    }

    public void setGiftprice(String giftprice) {
        this.giftprice = giftprice;
    }

    public String getToUserNick() {
        return toUserNick;
    }

    public void setToUserNick(String toUserNick) {
        this.toUserNick = toUserNick;
    }
}
