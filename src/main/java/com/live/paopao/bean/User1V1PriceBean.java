/*
 * Holds six text values (a code, a msg, and an audio and a video price and income), each behind a
 * plain getter and setter. Nothing here parses, checks or converts them, so any field reads null
 * until its setter runs.
 */
package com.live.paopao.bean;

public class User1V1PriceBean {

    private String code;
    private String msg;
    /**
     * Prices and incomes stay Strings, so a caller must parse a value such as "10" before doing
     * arithmetic with it.
     */
    private String audioprice;
    private String videoprice;
    private String audioincome;
    private String videoincome;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAudioprice() {
        return audioprice;
    }

    public void setAudioprice(String audioprice) {
        this.audioprice = audioprice;
    }

    public String getVideoprice() {
        return videoprice;
    }

    public void setVideoprice(String videoprice) {
        this.videoprice = videoprice;
    }

    public String getAudioincome() {
        return audioincome;
    }

    public void setAudioincome(String audioincome) {
        this.audioincome = audioincome;
    }

    public String getVideoincome() {
        return videoincome;
    }

    public void setVideoincome(String videoincome) {
        this.videoincome = videoincome;
    }
}
