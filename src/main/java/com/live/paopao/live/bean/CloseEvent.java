package com.live.paopao.live.bean;

/**
 * EventBus event asking a screen to close; close names which one ("close", "close_live",
 * "close_change_name", "close_lock_live").
 */
public class CloseEvent {
    private String close;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
