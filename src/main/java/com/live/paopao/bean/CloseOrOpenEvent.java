package com.live.paopao.bean;

/**
 * EventBus event asking a live screen to close its input panels ("close") or to leave the room
 * ("closeOtherLive"). The state is null until set.
 */
public class CloseOrOpenEvent {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
