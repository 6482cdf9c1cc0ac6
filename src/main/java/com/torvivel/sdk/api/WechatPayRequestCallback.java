/*
 * Handles the backend's answer to a WeChat pay-info request. On success the caller's callback sees
 * the entity first; type "1" is then posted as message 120 to open a URL, and any other type opens
 * the WeChat payment sheet with the signed parameters, which happens only if app registration
 * succeeds. On failure, "99" refreshes the token and repeats the request, and other codes post
 * message 110 so the caller gets payFailed("1000").
 */
package com.torvivel.sdk.api;

import android.os.Message;

import com.torvivel.sdk.callback.WechatPayInfoCallback;
import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.WechatPayEntity;

/**
 * Receives WeChat payment parameters and forwards them to the message loop.
 */
class WechatPayRequestCallback implements WechatPayInfoCallback {

    private final String orderNo;
    private final String body;
    private final String detail;
    private final String attach;

    WechatPayRequestCallback(String orderNo, String body, String detail, String attach) {
        this.orderNo = orderNo;
        this.body = body;
        this.detail = detail;
        this.attach = attach;
    }

    @Override
    public final void onPayInfoSuccess(WechatPayEntity wechatPayEntity) {
        DmePay.wechatPayCallBack.getPayInfoSuccess(wechatPayEntity);
        if (wechatPayEntity.getType().equals("1")) {
            Message msg = new Message();
            msg.what = 120;
            msg.obj = wechatPayEntity;
            DmePay.handler.sendMessage(msg);
        } else {
            DmePay.wechatPay(wechatPayEntity);
        }
    }

    @Override
    public final void onPayInfoFailed(DescEntity response) {
        if (response.getRETURN_CODE().equals("99")) {
            DmePay.tokenExceptionHandling("WechatPay", orderNo, body, detail, attach);
        } else {
            if (response.getRETURN_CODE().equals("98")) {
            } else if (response.getRETURN_CODE().equals("6666")) {
                // For "6666", a "98" report tagged "WX" goes out first, and its outcome is
                // ignored; the failure message is still posted.
                DmePay.notifyServer("98", "WX");
            }

            Message msg = new Message();
            msg.what = 110;
            msg.obj = response;
            DmePay.handler.sendMessage(msg);
        }
    }
}
