package com.live.paopao.bean;

/**
 * One user of the friend, black or visitor lists, filled by Gson. All fields are strings.
 */
public class FriendFromGift {

    private String userid;
    private String nickname;
    private String avatar;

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
}
