package com.torvivel.sdk.callback;

/**
 * Receives the outcome of a payment-result notification.
 */
public interface CompletionCallback {

    void onComplete();

    void onError(String errCode, String errMsg);

    /** The server answered: "00" is accepted, any other code is an error. */
    default void onComplete(String returnCode, String message) {
        if ("00".equals(returnCode)) {
            onComplete();
        } else {
            onError(returnCode, message);
        }
    }

    /** No readable answer was received. */
    default void onError() {
        onError("", "");
    }
}
