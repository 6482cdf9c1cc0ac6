package com.live.paopao.live.bean;

/**
 * Reply to sending a red bag in a live room: code "1" sent, "0" refused (msg says why).
 */
public class StartRedbagBean {

    private String code;
    private String msg;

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
}
