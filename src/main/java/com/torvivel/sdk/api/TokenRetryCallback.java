/*
 * Runs after a token refresh that a "99" pay-info failure triggered. It stores the new token and
 * restarts the same payment through DmePay with the saved order fields, the current activity and
 * that channel's registered callback. If the refresh fails, the error message goes to the
 * channel's payFailed.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.TokenCallback;
import com.torvivel.sdk.net.AppConfig;

/**
 * Stores the refreshed token and then retries the original payment call.
 */
class TokenRetryCallback implements TokenCallback {

    private final String orderNo;
    private final String body;
    private final String detail;
    private final String attach;
    private final String payChannel;

    TokenRetryCallback(String payChannel, String orderNo, String body, String detail, String attach) {
        this.payChannel = payChannel;
        this.orderNo = orderNo;
        this.body = body;
        this.detail = detail;
        this.attach = attach;
    }

    @Override
    public final void onSuccess(String token) {
        AppConfig.token = token;
        // The channel strings must match those passed by the request callbacks; any other value
        // does nothing.
        if (payChannel.equals("AliPay")) {
            // Restarting builds a fresh request callback, so another "99" answer starts another
            // refresh.
            DmePay.AliPay(DmePay.activity, orderNo, body, detail, attach, DmePay.aliPayCallBack);
        } else if (payChannel.equals("WechatPay")) {
            DmePay.WechatPay(DmePay.activity, orderNo, body, detail, attach, DmePay.wechatPayCallBack);
        }
    }

    @Override
    public final void onError(String errMsg) {
        if (payChannel.equals("AliPay")) {
            DmePay.aliPayCallBack.payFailed(errMsg);
        } else if (payChannel.equals("WechatPay")) {
            DmePay.wechatPayCallBack.payFailed(errMsg);
        }
    }
}
