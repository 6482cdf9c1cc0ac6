package com.live.paopao.live.bean;

/**
 * EventBus event for a tap on a user name in the live chat. nick is not set by the constructor.
 */
public class LiveChatNameClickEvent {
    private String userid;
    private String hidestate;
    private String nick;

    public LiveChatNameClickEvent(String userid, String hidestate) {
        this.userid = userid;
        this.hidestate = hidestate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHidestate() {
        return hidestate;
    }

    public void setHidestate(String hidestate) {
        this.hidestate = hidestate;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
