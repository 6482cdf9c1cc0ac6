package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.CompletionCallback;

/**
 * Handles payment result notification responses, retrying on token expiry.
 */
class NotifyCompletionCallback implements CompletionCallback {

    private final String orderCode;

    NotifyCompletionCallback(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public final void onComplete() {
        // nothing to do
    }

    @Override
    public final void onError(String errCode, String errMsg) {
        if (errCode.equals("99")) {
            DmePay.tokenExceptionHandling(orderCode);
        }
    }
}
