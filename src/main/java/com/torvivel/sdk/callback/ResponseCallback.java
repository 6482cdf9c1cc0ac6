package com.torvivel.sdk.callback;

/**
 * Receives the raw body of a payment-server response.
 */
public interface ResponseCallback {

    void onResponse(String response);
}
