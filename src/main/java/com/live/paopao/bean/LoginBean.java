package com.live.paopao.bean;

/**
 * Reply of the third-party login (api/loginByOtherSite), filled by Gson. code is "1" on success, and result then holds
 * the user's session (token, IM id and signature, profile).
 */
public class LoginBean {

    private String code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
