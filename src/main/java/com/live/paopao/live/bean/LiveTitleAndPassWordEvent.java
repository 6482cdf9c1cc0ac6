package com.live.paopao.live.bean;

/**
 * EventBus event from the voice room's rename and lock screens: a new room name, or a room
 * password with its type ("1" locks, "0" unlocks).
 */
public class LiveTitleAndPassWordEvent {
    private String name;
    private String passWord;
    private String type;

    public LiveTitleAndPassWordEvent(String name, String passWord, String type) {
        this.name = name;
        this.passWord = passWord;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
