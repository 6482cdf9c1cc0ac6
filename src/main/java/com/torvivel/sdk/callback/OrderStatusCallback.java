package com.torvivel.sdk.callback;

/**
 * Receives the outcome of an order-status query.
 */
public interface OrderStatusCallback {

    /** The query failed without an answer from the server. */
    void onFailed();

    /** The server answered with {@code errCode} ("00" means paid). */
    void onFailed(String errCode, String errMsg);

    /** No readable answer was received. */
    default void onError() {
        onFailed();
    }
}
