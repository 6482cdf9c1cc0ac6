/*
 * Holds another user's nickname, avatar URL and gender as three strings, filled and read through
 * plain getters and setters. Gender is text, so compare it as a string value.
 */
package com.live.paopao.bean;

/**
 * Another user's basic profile, looked up by user id.
 */
public class Search {

    private String nickname;
    private String avatar;
    private String gender;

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
}
