package com.live.paopao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torvivel.sdk.api.AliPayCallBack;
import com.torvivel.sdk.api.DmePay;
import com.torvivel.sdk.api.WechatPayCallBack;
import com.torvivel.sdk.entity.AliPayEntity;
import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.WechatPayEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a purchase through the DmePay payment SDK (set up in MyApplication) and reports its
 * outcome to the caller's handler as message {@link #PAY_RESULT} whose obj is a result map
 * ("resultStatus": "9000" paid, "8000" being confirmed, anything else failed; "memo": details),
 * the map that com.live.paopao.alipay.PayResult reads.
 * <p>
 * The goods are named by payId (a price-list id or an order id from a web page) and money; the
 * buyer, the goods type and the extra value go to the payment backend as the merchant note
 * "userid=..&amp;type=..&amp;extra=..". The goods type ("VIP", "Y", "D" ...) is also stored as the
 * "buy_style" preference that the result handlers read.
 */
public class PayUtils {

    /** Message what of a payment result. */
    public static final int PAY_RESULT = 1;

    /** Result statuses. */
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_FAILED = "4000";

    private final Handler handler;
    private final Activity activity;

    public PayUtils(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /** Pays with Alipay. */
    public void AliPay(String body, String userId, String payId, String money, String type, String extra) {
        SPUtils.put(activity, "buy_style", type == null ? "" : type);
        DmePay.AliPay(activity, body, payId, money, note(userId, type, extra), new AliPayCallBack() {
            @Override
            public void paySuccess() {
                report(STATUS_PAID, "");
            }

            @Override
            public void payFailed(String resultStatus) {
                report(resultStatus, "");
            }

            @Override
            public void getPayInfoSuccess(AliPayEntity entity) {
                // The SDK goes on to the payment itself.
            }

            @Override
            public void getPayInfoFailed(DescEntity desc) {
                report(STATUS_FAILED, desc == null ? "" : String.valueOf(desc.getRETURN_CODE()));
            }
        });
    }

    /** Pays with WeChat Pay. */
    public void WxPay(String userId, String payId, String money, String body, String type, String extra) {
        SPUtils.put(activity, "buy_style", type == null ? "" : type);
        DmePay.WechatPay(activity, body, payId, money, note(userId, type, extra), new WechatPayCallBack() {
            @Override
            public void paySuccess() {
                report(STATUS_PAID, "");
            }

            @Override
            public void payFailed(String resultCode) {
                report(STATUS_FAILED, resultCode == null ? "" : resultCode);
            }

            @Override
            public void getPayInfoSuccess(WechatPayEntity entity) {
                // The SDK opens WeChat's payment sheet itself.
            }

            @Override
            public void getPayInfoFailed(DescEntity desc) {
                report(STATUS_FAILED, desc == null ? "" : String.valueOf(desc.getRETURN_CODE()));
            }
        });
    }

    /**
     * Pays with UnionPay. The payment SDK has no UnionPay channel, so this reports a failed
     * payment straight away.
     */
    public void YlPay(String userId, String payId, String money, String body, String type, String extra) {
        SPUtils.put(activity, "buy_style", "");
        report(STATUS_FAILED, "UnionPay is not available");
    }

    private static String note(String userId, String type, String extra) {
        return "userid=" + nullToEmpty(userId) + "&type=" + nullToEmpty(type) + "&extra=" + nullToEmpty(extra);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private void report(String resultStatus, String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", memo);
        Message message = handler.obtainMessage(PAY_RESULT, result);
        handler.sendMessage(message);
    }
}
