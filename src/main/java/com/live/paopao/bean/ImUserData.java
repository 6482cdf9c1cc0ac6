package com.live.paopao.bean;

/**
 * Cached profile of an IM conversation peer: the name and avatar the chat screen shows.
 * Both start null.
 */
public class ImUserData {

    private String username;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
