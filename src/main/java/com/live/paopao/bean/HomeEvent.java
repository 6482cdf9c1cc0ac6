/*
 * Carries two strings, type and showgc, as an event payload. With the no-argument constructor both
 * stay null until their setters are called.
 */
package com.live.paopao.bean;

public class HomeEvent {
    private String type;
    private String showgc;

    public HomeEvent() {
    }

    public HomeEvent(String type, String showgc) {
        this.type = type;
        this.showgc = showgc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowgc() {
        return showgc;
    }

    public void setShowgc(String showgc) {
        this.showgc = showgc;
    }
}
