/*
 * Runs payment steps on the handler's thread, chosen by msg.what. Code 100 reports an AliPay SDK
 * result to the server and then to the caller. Code 110 reports a failed pay-info request. Code
 * 120 stores the pending order and opens its URL. Code 320 delivers an order-status result and
 * clears the stored order. Callbacks and the activity come from DmePay's static fields, which each
 * payment call overwrites.
 */
package com.torvivel.sdk.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvivel.sdk.browser.BrowserLauncher;
import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.OrderRecord;
import com.torvivel.sdk.net.AliPayResultParser;
import com.torvivel.sdk.net.OrderStore;

/**
 * Message handler for processing payment messages.
 */
class PayHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 100: {
                // AliPay native SDK result
                String payResult = (String) msg.obj;
                String resultStatus = new AliPayResultParser(payResult).getResultStatus();
                // The server is told before the caller; only "9000" counts as success, and any
                // other status string goes to payFailed unchanged.
                DmePay.notifyServer(resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    DmePay.aliPayCallBack.paySuccess();
                } else {
                    DmePay.aliPayCallBack.payFailed(resultStatus);
                }
                break;
            }

            case 110: {
                // Pre-payment request failed: told to the channel that asked
                if (DmePay.aliPayCallBack != null) {
                    DmePay.aliPayCallBack.payFailed("1000");
                } else {
                    DmePay.wechatPayCallBack.payFailed("1000");
                }
                break;
            }

            case 120: {
                DescEntity entity = (DescEntity) msg.obj;
                OrderRecord order = new OrderRecord();
                order.setOrderCode(entity.getDDBM());
                // The stored type drives later steps: DmePay.onResume queries status only when it
                // is non-zero, and case 320 matches 1 to WeChat and 2 to AliPay; type 1 opens
                // in-app, anything else in an external browser.
                order.setType(entity.entityType());
                OrderStore.getInstance().setRecord(order);

                if (entity.entityType() == 1) {
                    BrowserLauncher.launchInApp(DmePay.activity, entity.getDirectUrl());
                } else {
                    BrowserLauncher.launchBrowser(DmePay.activity, entity.getDirectUrl());
                }
                break;
            }

            case 320: {
                DescEntity info = (DescEntity) msg.obj;
                OrderRecord existing = OrderStore.getInstance().getRecord();

                // A callback fires only when the stored record's type matches its channel; "00" is
                // success, and other codes such as "1001" go to payFailed.
                if (DmePay.wechatPayCallBack != null && existing != null && existing.getType() == 1) {
                    if (info.getRETURN_CODE().equals("00")) {
                        DmePay.wechatPayCallBack.paySuccess();
                    } else {
                        DmePay.wechatPayCallBack.payFailed(info.getRETURN_CODE());
                    }
                }
                if (DmePay.aliPayCallBack != null && existing != null && existing.getType() == 2) {
                    if (info.getRETURN_CODE().equals("00")) {
                        DmePay.aliPayCallBack.paySuccess();
                    } else {
                        DmePay.aliPayCallBack.payFailed(info.getRETURN_CODE());
                    }
                }
                // Cleared even when no callback matched, so onResume won't query this order again.
                OrderStore.getInstance().setRecord(null);
                break;
            }
        }
    }
}
