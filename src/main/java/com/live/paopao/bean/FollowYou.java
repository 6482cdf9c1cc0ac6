package com.live.paopao.bean;

/**
 * One user of the follow or fans list, filled by Gson. Everything is text except isvip, which is
 * 1 for a VIP. livestate is a display label ("直播中", "空闲", "忙碌") or empty; roomid is empty
 * when the user is not live; user_status "0" marks a banned user.
 */
public class FollowYou {

    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String dubai;
    private String livestate;
    private String islive;
    private String livelevel;
    private String userlevel;
    private String roomid;
    private String user_status;
    private int isvip;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDubai() {
        return dubai;
    }

    public void setDubai(String dubai) {
        this.dubai = dubai;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getIslive() {
        return islive;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }

    public String getLivelevel() {
        return livelevel;
    }

    public void setLivelevel(String livelevel) {
        this.livelevel = livelevel;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }
}
