package com.live.paopao.bean;

/**
 * Reply of the phone-code and one-key logins, filled by Gson. code is "1" on success; isreg is
 * "0" for a registered user and anything else for one who still has to register.
 */
public class LoginMobileCodeBean {

    private String code;
    private String msg;
    private String isreg;
    private ResultBean userinfo;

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

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    public ResultBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(ResultBean userinfo) {
        this.userinfo = userinfo;
    }
}
