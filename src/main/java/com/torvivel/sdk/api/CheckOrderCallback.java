/*
 * Turns order-status query failures into DescEntity objects and posts them as message 320, so
 * PayHandler reports the outcome to the matching channel's callback and clears the stored order.
 */
package com.torvivel.sdk.api;

import android.os.Message;

import com.torvivel.sdk.callback.OrderStatusCallback;
import com.torvivel.sdk.entity.DescEntity;

/**
 * Dispatches order-status query results to the internal message handler.
 */
class CheckOrderCallback implements OrderStatusCallback {

    @Override
    public void onFailed() {
        DescEntity entity = new DescEntity();
        // No code is supplied here, so "1001" is used; PayHandler passes any code other than "00"
        // on to payFailed.
        entity.setRETURN_CODE("1001");
        Message msg = new Message();
        msg.what = 320;
        msg.obj = entity;
        DmePay.handler.sendMessage(msg);
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        DescEntity entity = new DescEntity();
        entity.setRETURN_CODE(errCode);
        entity.setMESSAGE_INFO(errMsg);
        Message msg = new Message();
        msg.what = 320;
        msg.obj = entity;
        DmePay.handler.sendMessage(msg);
    }
}
