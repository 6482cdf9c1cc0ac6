package com.torvivel.sdk.entity;

/**
 * An order whose payment is being finished outside the app.
 */
public class OrderRecord {

    private String orderCode;
    private int type;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
