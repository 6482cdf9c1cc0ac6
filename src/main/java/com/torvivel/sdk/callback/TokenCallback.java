package com.torvivel.sdk.callback;

/**
 * Token listener whose implementers handle the token in {@link #onSuccess(String)}.
 */
public interface TokenCallback extends TokenListener {

    void onSuccess(String token);

    @Override
    default void onToken(String token) {
        onSuccess(token);
    }
}
