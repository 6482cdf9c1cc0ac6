/*
 * WeChat kind of the server answer. On top of the DescEntity fields it carries APPID, SHH,
 * PREPAYID, PACKAGE, NONCE_STR, TIMESTAMP, SIGN and type as plain strings, each with a getter and
 * setter, and it reports entityType 1.
 */
package com.torvivel.sdk.entity;

/**
 * WeChat pay-info answer of the payment server.
 */
public class WechatPayEntity extends DescEntity {

    /**
     * TIMESTAMP is held as a String like the rest; nothing in this class parses or checks any of
     * these values.
     */
    private String APPID;
    private String SHH;
    private String PREPAYID;
    private String PACKAGE;
    private String NONCE_STR;
    private String TIMESTAMP;
    private String SIGN;
    private String type;

    @Override
    public int entityType() {
        // 1 marks a WeChat answer, on the scale documented on DescEntity.entityType.
        return 1;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public String getSHH() {
        return SHH;
    }

    public void setSHH(String SHH) {
        this.SHH = SHH;
    }

    public String getPREPAYID() {
        return PREPAYID;
    }

    public void setPREPAYID(String PREPAYID) {
        this.PREPAYID = PREPAYID;
    }

    public String getPACKAGE() {
        return PACKAGE;
    }

    public void setPACKAGE(String PACKAGE) {
        this.PACKAGE = PACKAGE;
    }

    public String getNONCE_STR() {
        return NONCE_STR;
    }

    public void setNONCE_STR(String NONCE_STR) {
        this.NONCE_STR = NONCE_STR;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String SIGN) {
        this.SIGN = SIGN;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
