/*
 * AliPay kind of the server answer: it adds the pay URL and a type string to the DescEntity
 * fields, and reports entityType 2 so callers can tell it apart.
 */
package com.torvivel.sdk.entity;

/**
 * AliPay pay-info answer of the payment server.
 */
public class AliPayEntity extends DescEntity {

    private String PAY_URL;
    private String type;

    @Override
    public int entityType() {
        return 2;
    }

    public String getPAY_URL() {
        return PAY_URL;
    }

    public void setPAY_URL(String PAY_URL) {
        this.PAY_URL = PAY_URL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
