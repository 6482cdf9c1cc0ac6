/*
 * Holds an exchange result as four strings: code and msg plus the diamand and mumubi amounts. All
 * start null and are filled by setters.
 */
package com.live.paopao.bean;

public class ExchangeBean {

    private String code;
    private String msg;
    private String diamand;
    private String mumubi;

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

    public String getDiamand() {
        return diamand;
    }

    public void setDiamand(String diamand) {
        this.diamand = diamand;
    }

    public String getMumubi() {
        return mumubi;
    }

    public void setMumubi(String mumubi) {
        this.mumubi = mumubi;
    }

    /**
     * The quotes are added around each value whatever it holds, so a null field prints as 'null'
     * and an empty one as ''.
     */
    @Override
    public String toString() {
        return "ExchangeBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", diamand='" + diamand + '\'' +
                ", mumubi='" + mumubi + '\'' +
                '}';
    }
}
