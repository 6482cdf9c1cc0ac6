package com.torvivel.sdk.callback;

/**
 * Receives the outcome of a session-token request.
 */
public interface TokenListener {

    void onToken(String token);

    void onError(String errMsg);
}
