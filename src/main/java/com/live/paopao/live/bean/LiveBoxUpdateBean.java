/*
 * Holds six text fields of a box update message, read and written through its accessors. Only the
 * default constructor exists, so every field is null until its setter is called.
 */
package com.live.paopao.live.bean;

public class LiveBoxUpdateBean {

    private String msgtype;
    private String text1;
    private String text2;
    private String lefttxt;
    private String righttxt;
    /**
     * process is kept as a String, so no numeric form or range is checked here.
     */
    private String process;


    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getLefttxt() {
        return lefttxt;
    }

    public void setLefttxt(String lefttxt) {
        this.lefttxt = lefttxt;
    }

    public String getRighttxt() {
        return righttxt;
    }

    public void setRighttxt(String righttxt) {
        this.righttxt = righttxt;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
