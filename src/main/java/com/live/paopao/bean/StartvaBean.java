package com.live.paopao.bean;

/**
 * Reply to starting a paid voice/video call; code "1" means started, vid is the call id used
 * to bill each minute.
 */
public class StartvaBean {

    private String code;
    private String vid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
