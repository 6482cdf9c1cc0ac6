package com.live.paopao.bean;

/**
 * Posted on the EventBus when the IM account was signed in elsewhere; msg is shown to the user.
 */
public class TIMLoginEvent {
    private String msg;

    public TIMLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
