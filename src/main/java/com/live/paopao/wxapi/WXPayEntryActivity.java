/*
 * Receives WeChat payment results and turns them into app state and events. The SDK delivers
 * results through handleIntent, which calls onResp, for both the first intent and any later ones.
 * On success, the stored buy_style decides which PayEvent code is posted on EventBus and which
 * preference flags are set. After success, failure or cancel, buy_style is cleared and the
 * activity finishes.
 */
package com.live.paopao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.live.paopao.MyApplication;
import com.live.paopao.eventbus.PayEvent;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends com.torvivel.sdk.wxapi.WXPayEntryActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String payY;
    private String firstPayYId;
    private String payYId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist here because onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Only payment responses are handled; other response types leave the activity open.
        if (type != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        if (baseResp.errCode == 0) { //支付成功
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            String buy_style = (String) SPUtils.get(getApplicationContext(), "buy_style", "");
            // A VIP purchase marks the user as VIP, then posts 3 if an earlier Y purchase set
            // isPayY, and 4 otherwise.
            if (buy_style.equals("VIP")) {
                SPUtils.put(getApplicationContext(), "is_vip", "1");
                payY = (String) SPUtils.get(getApplicationContext(), "isPayY", "");
                if (payY.equals("1")) {
                    PayEvent payEvent = new PayEvent();
                    payEvent.setIsPay("3");
                    EventBus.getDefault().post(payEvent);
                } else if (!payY.equals("1")) {
                    PayEvent payEvent = new PayEvent();
                    payEvent.setIsPay("4");
                    EventBus.getDefault().post(payEvent);
                }
            } else if (buy_style.equals("Y")) {
                PayEvent payEvent = new PayEvent();
                payEvent.setIsPay("2");
                EventBus.getDefault().post(payEvent);
                SPUtils.put(getApplicationContext(), "isPayY", "1");
                firstPayYId = (String) SPUtils.get(getApplicationContext(), "firstPayYId", "");
                payYId = (String) SPUtils.get(getApplicationContext(), "payYId", "");
                if (payYId.equals("") || payYId == null) {
                    SPUtils.put(getApplicationContext(), "payYId", firstPayYId + "");
                }
            } else {
                PayEvent payEvent = new PayEvent();
                payEvent.setIsPay("3");
                EventBus.getDefault().post(payEvent);
            }

            // Clearing buy_style stops a later result from reusing this purchase type.
            SPUtils.put( MyApplication.getContext(),"buy_style","");
            finish();

        } else if (baseResp.errCode == -1) {
            ToastUtil.show("支付失败");
            SPUtils.put( MyApplication.getContext(),"buy_style","");
            finish();

        } else if (baseResp.errCode == -2) {
            ToastUtil.show("取消支付");
            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            SPUtils.put( MyApplication.getContext(),"buy_style","");
            finish();
        }

    }
}
