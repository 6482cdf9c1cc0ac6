package com.torvivel.sdk.callback;

import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.WechatPayEntity;

/**
 * Receives the WeChat pay-info answer of the payment server.
 */
public interface WechatPayInfoCallback {

    void onPayInfoSuccess(WechatPayEntity entity);

    void onPayInfoFailed(DescEntity desc);
}
