/*
 * Handles the backend's answer to an AliPay pay-info request. On success the caller's callback
 * sees the entity first; type "1" is then posted as message 120, which PayHandler turns into a
 * stored order and a browser page, and any other type starts the native AliPay SDK with the pay
 * URL. On failure, code "99" refreshes the token and repeats the request, and every other code
 * posts message 110, so the caller gets payFailed("1000").
 */
package com.torvivel.sdk.api;

import android.os.Message;

import com.torvivel.sdk.callback.AliPayInfoCallback;
import com.torvivel.sdk.entity.AliPayEntity;
import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.net.AppConfig;

/**
 * Receives AliPay pay-info parameters and forwards them to the message loop.
 */
class AliPayRequestCallback implements AliPayInfoCallback {

    /**
     * Kept only so the token-refresh path can reissue the identical request.
     */
    private final String orderNo;
    private final String body;
    private final String detail;
    private final String attach;

    AliPayRequestCallback(String orderNo, String body, String detail, String attach) {
        this.orderNo = orderNo;
        this.body = body;
        this.detail = detail;
        this.attach = attach;
    }

    @Override
    public final void onPayInfoSuccess(AliPayEntity aliPayEntity) {
        DmePay.aliPayCallBack.getPayInfoSuccess(aliPayEntity);
        if (aliPayEntity.getType().equals("1")) {
            Message msg = new Message();
            msg.what = 120;
            msg.obj = aliPayEntity;
            DmePay.handler.sendMessage(msg);
        } else {
            DmePay.exeAiPay(aliPayEntity.getPAY_URL());
            // notifyServer later reports the SDK result against AppConfig.orderCode, so this order
            // code is the one the result is reported for.
            AppConfig.orderCode = aliPayEntity.getDDBM();
        }
    }

    @Override
    public final void onPayInfoFailed(DescEntity response) {
        if (response.getRETURN_CODE().equals("99")) {
            DmePay.tokenExceptionHandling("AliPay", orderNo, body, detail, attach);
        } else {
            if (response.getRETURN_CODE().equals("98")) {
            } else if (response.getRETURN_CODE().equals("6666")) {
                // For "6666", a "98" report tagged "ZFB" goes out first, and its outcome is
                // ignored; the failure message below is still posted.
                DmePay.notifyServer("98", "ZFB");
            }

            Message msg = new Message();
            msg.what = 110;
            msg.obj = response;
            DmePay.handler.sendMessage(msg);
        }
    }
}
