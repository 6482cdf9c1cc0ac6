/*
 * Bridges a token fetch to a retried order check: a new token is saved globally in AppConfig.token
 * and passed to PayApi.checkPay, while a token failure becomes onFailed with no details.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.OrderStatusCallback;
import com.torvivel.sdk.callback.TokenListener;
import com.torvivel.sdk.net.AppConfig;

class TokenRequestCallback implements TokenListener {

    private final OrderStatusCallback listener;

    private final String order;

    TokenRequestCallback(String order, OrderStatusCallback listener) {
        this.order = order;
        this.listener = listener;
    }

    @Override
    public final void onToken(String token) {
        AppConfig.token = token;
        PayApi.checkPay(order, token, listener);
    }

    @Override
    public final void onError(String error) {
        listener.onFailed();
    }
}
