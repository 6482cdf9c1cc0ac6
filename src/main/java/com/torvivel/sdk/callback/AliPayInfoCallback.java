package com.torvivel.sdk.callback;

import com.torvivel.sdk.entity.AliPayEntity;
import com.torvivel.sdk.entity.DescEntity;

/**
 * Receives the AliPay pay-info answer of the payment server.
 */
public interface AliPayInfoCallback {

    void onPayInfoSuccess(AliPayEntity entity);

    void onPayInfoFailed(DescEntity desc);
}
