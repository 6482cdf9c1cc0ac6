/*
 * Calls the AliPay SDK's PayTask on the thread that DmePay.exeAiPay starts, then posts the raw
 * result string as message 100 so PayHandler can parse and report it.
 */
package com.torvivel.sdk.api;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the AliPay native SDK on a background thread.
 */
class AliPayRunnable implements Runnable {

    private final String orderCode;

    AliPayRunnable(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(DmePay.activity);
        String result = alipay.pay(orderCode, true);

        Message msg = new Message();
        msg.what = 100;
        msg.obj = result;
        DmePay.handler.sendMessage(msg);
    }
}
