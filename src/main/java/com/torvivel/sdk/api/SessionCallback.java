package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.TokenCallback;
import com.torvivel.sdk.net.AppConfig;

/**
 * Receives the session token and stores it for subsequent requests.
 */
class SessionCallback implements TokenCallback {

    @Override
    public final void onSuccess(String token) {
        AppConfig.token = token;
    }

    @Override
    public final void onError(String errMsg) {
    }
}
