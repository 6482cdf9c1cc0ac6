/*
 * Holds one lucky-gift win for display: the player's avatar and nickname, the gift's multiplier
 * and name, the prompt text and the prize amount. It can be built empty and filled through
 * setters, or filled at once through the six-argument constructor.
 */
package com.live.paopao.live.bean;

public class LuckyGiftDiamandBean {

    /**
     * avatar : 玩家头像
     * nickname : 昵称
     * mult : 礼物倍率
     * giftname : 礼物名
     * awardmsg : 中奖提示
     * luckyaward : 中奖金额
     */
    private String avatar;
    private String nickname;
    private String mult;
    private String giftname;
    private String awardmsg;
    private String luckyaward;

    /**
     * Leaves all six fields null.
     */
    public LuckyGiftDiamandBean() {
    }

    /**
     * The arguments are assigned in order. Because they are all Strings, swapping two of them,
     * such as mult and giftname, still compiles and silently stores each value in the wrong field.
     */
    public LuckyGiftDiamandBean(String avatar, String nickname, String mult, String giftname, String awardmsg, String luckyaward) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.mult = mult;
        this.giftname = giftname;
        this.awardmsg = awardmsg;
        this.luckyaward = luckyaward;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMult() {
        return mult;
    }

    public void setMult(String mult) {
        this.mult = mult;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getAwardmsg() {
        return awardmsg;
    }

    public void setAwardmsg(String awardmsg) {
        this.awardmsg = awardmsg;
    }

    public String getLuckyaward() {
        return luckyaward;
    }

    public void setLuckyaward(String luckyaward) {
        this.luckyaward = luckyaward;
    }

}
