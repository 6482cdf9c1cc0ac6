package com.live.paopao.bean;

/**
 * Reply to a photo upload; code "1" means success, msg is shown otherwise.
 */
public class UploadPhotos {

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
