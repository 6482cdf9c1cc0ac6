package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.TokenCallback;
import com.torvivel.sdk.net.AppConfig;

/**
 * Notifies the server of the payment result after obtaining a fresh token.
 */
class TokenNotifyCallback implements TokenCallback {

    private final String orderCode;

    TokenNotifyCallback(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public final void onSuccess(String token) {
        AppConfig.token = token;
        DmePay.notifyServer(orderCode);
    }

    @Override
    public final void onError(String errMsg) {
    }
}
