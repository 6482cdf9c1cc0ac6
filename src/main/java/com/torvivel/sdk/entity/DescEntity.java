/*
 * Base answer of the payment server, holding the return code, message, DDBM and direct URL.
 * Subclasses override entityType(), WeChat with 1 and AliPay with 2, so callers can branch on the
 * kind of answer.
 */
package com.torvivel.sdk.entity;

/**
 * Common fields of a payment-server answer.
 */
public class DescEntity {

    private String RETURN_CODE;
    private String MESSAGE_INFO;
    private String DDBM;
    private String directUrl;

    /** Kind of pending order this answer opens: 0 none, 1 WeChat, 2 AliPay. */
    public int entityType() {
        // The base answer opens no pending order, hence 0.
        return 0;
    }

    public String getRETURN_CODE() {
        return RETURN_CODE;
    }

    public void setRETURN_CODE(String RETURN_CODE) {
        this.RETURN_CODE = RETURN_CODE;
    }

    public void setMESSAGE_INFO(String MESSAGE_INFO) {
        this.MESSAGE_INFO = MESSAGE_INFO;
    }

    public String getDDBM() {
        return DDBM;
    }

    public void setDDBM(String DDBM) {
        this.DDBM = DDBM;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }
}
