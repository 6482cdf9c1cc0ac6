/*
 * Eagerly created singleton that holds at most one OrderRecord. getRecord returns null until
 * setRecord is called, and each set replaces the previous order.
 */
package com.torvivel.sdk.net;

import com.torvivel.sdk.entity.OrderRecord;

/**
 * Holds the order currently awaiting a status check.
 */
public final class OrderStore {

    private static final OrderStore INSTANCE = new OrderStore();

    private OrderRecord record;

    public static OrderStore getInstance() {
        return INSTANCE;
    }

    public OrderRecord getRecord() {
        return record;
    }

    public void setRecord(OrderRecord record) {
        this.record = record;
    }
}
