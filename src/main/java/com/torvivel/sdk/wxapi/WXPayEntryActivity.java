package com.torvivel.sdk.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Base of the app's WeChat pay result screen; the app's subclass handles the result. WeChat sends
 * this screen no requests of its own, so onReq (of the subclass's IWXAPIEventHandler) ignores them.
 */
public class WXPayEntryActivity extends Activity {

    public void onReq(BaseReq req) {
    }
}
