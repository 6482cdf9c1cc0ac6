package com.torvivel.sdk.api;

import android.app.Activity;
import android.os.Handler;

import com.torvivel.sdk.callback.OrderStatusCallback;
import com.torvivel.sdk.entity.OrderRecord;
import com.torvivel.sdk.entity.WechatPayEntity;
import com.torvivel.sdk.net.AppConfig;
import com.torvivel.sdk.net.OrderStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * DmePay SDK entry-point. Provides payment processing via AliPay and WeChat.
 * <p>
 * Typical usage:
 * <pre>
 *     DmePay.initSdk(appid, merchantId, password);
 *     DmePay.AliPay(activity, orderNo, body, detail, attach, callback);
 * </pre>
 */
public class DmePay {

    /** Active activity required by WeChat / AliPay SDK calls. */
    static Activity activity;

    /** Registered WeChat payment callback. */
    public static WechatPayCallBack wechatPayCallBack;

    /** Registered AliPay payment callback. */
    static AliPayCallBack aliPayCallBack;

    /** Shared internal message handler. */
    static final Handler handler = new PayHandler();

    /**
     * Launches an AliPay transaction through the payment backend.
     *
     * @param activity   the calling activity
     * @param callback   receives the payment outcome
     */
    public static void AliPay(Activity activity, String orderNo, String body,
                              String detail, String attach, AliPayCallBack callback) {
        DmePay.activity = activity;
        aliPayCallBack = callback;
        wechatPayCallBack = null;

        PayApi.payAlipay(orderNo, body, detail, AppConfig.token, attach,
                new AliPayRequestCallback(orderNo, body, detail, attach));
    }

    /**
     * Launches a WeChat transaction through the payment backend.
     *
     * @param activity   the calling activity
     * @param callback   receives the payment outcome
     */
    public static void WechatPay(Activity activity, String orderNo, String body,
                                 String detail, String attach, WechatPayCallBack callback) {
        DmePay.activity = activity;
        wechatPayCallBack = callback;
        aliPayCallBack = null;

        PayApi.payWechat(orderNo, body, detail, AppConfig.token, attach,
                new WechatPayRequestCallback(orderNo, body, detail, attach));
    }

    /**
     * Queries the status of a previously initiated order.
     */
    public static void checkOrderStatus(String orderCode, OrderStatusCallback callback) {
        PayApi.checkPay(orderCode, AppConfig.token, callback);
    }

    /**
     * Stores the SDK credentials and requests a session token.
     *
     * @param appid     the application identifier
     * @param id        the merchant identifier
     * @param password  the secret key
     */
    public static void initSdk(String appid, String id, String password) {
        AppConfig.appId = appid;
        AppConfig.merchantCode = id;
        AppConfig.secretKey = password;

        PayApi.requestToken(new SessionCallback());
    }

    /** Reports an AliPay payment result status. */
    static void notifyServer(String resultStatus) {
        PayApi.notifyResult(AppConfig.orderCode, "ZFB", resultStatus,
                AppConfig.token, new NotifyCompletionCallback(resultStatus));
    }

    /** Reports a payment result with an explicit platform tag. */
    static void notifyServer(String errType, String platform) {
        PayApi.notifyResult(AppConfig.orderCode, platform, errType,
                AppConfig.token, new EmptyCompletionCallback());
    }

    /** Re-queries pending order status when the activity resumes. */
    public static void onResume() {
        OrderRecord order = OrderStore.getInstance().getRecord();
        if (order != null && order.getType() != 0
                && (wechatPayCallBack != null || aliPayCallBack != null)) {
            checkOrderStatus(order.getOrderCode(), new CheckOrderCallback());
        }
    }

    /** Retries token acquisition then re-reports the result. */
    static void tokenExceptionHandling(String orderCode) {
        PayApi.requestToken(new TokenNotifyCallback(orderCode));
    }

    /** Retries token acquisition then re-issues the original payment request. */
    static void tokenExceptionHandling(String payChannel, String orderNo,
                                       String body, String detail, String attach) {
        PayApi.requestToken(
                new TokenRetryCallback(payChannel, orderNo, body, detail, attach));
    }

    /** Launches the native AliPay SDK on a background thread. */
    static void exeAiPay(final String orderCode) {
        new Thread(new AliPayRunnable(orderCode)).start();
    }

    /** Opens the native WeChat payment sheet with the received parameters. */
    static void wechatPay(WechatPayEntity res) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, res.getAPPID());
        boolean registered = api.registerApp(res.getAPPID());

        if (registered) {
            PayReq wxReq = new PayReq();
            wxReq.appId = res.getAPPID();
            wxReq.partnerId = res.getSHH();
            wxReq.prepayId = res.getPREPAYID();
            wxReq.packageValue = res.getPACKAGE();
            wxReq.nonceStr = res.getNONCE_STR();
            wxReq.timeStamp = res.getTIMESTAMP();
            wxReq.sign = res.getSIGN();
            api.sendReq(wxReq);
        }
    }
}
