/*
 * Builds and sends the payment service's signed form requests and checks the signatures on its
 * replies. Each public method joins its parameters into a key=value&... string, signs it with
 * AppConfig.secretKey, and appends the result as ADSC. It then posts the string asynchronously to
 * AppConfig.baseUrl plus servicePath with a callback object that parses the reply. Those callbacks
 * call back into verifySign, and an order check answered with 99 goes into retryPay.
 * AppConfig.retryCount, which is shared with TokenCallback, limits token requests.
 */
package com.torvivel.sdk.api;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import com.torvivel.sdk.callback.AliPayInfoCallback;
import com.torvivel.sdk.callback.CompletionCallback;
import com.torvivel.sdk.callback.OrderStatusCallback;
import com.torvivel.sdk.callback.TokenListener;
import com.torvivel.sdk.callback.WechatPayInfoCallback;
import com.torvivel.sdk.util.SignUtil;
import com.torvivel.sdk.net.AppConfig;
import com.torvivel.sdk.net.HttpClient;
import com.torvivel.sdk.net.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    static String servicePath = "/dmepay/xPayService";

    /**
     * Rebuilds the map that createSign needs by splitting the string on & and each piece at its
     * first =, so "ACTION_NAME=isPay&DDBM=A1" gives {ACTION_NAME=isPay, DDBM=A1}. A piece without
     * = is dropped, a repeated key keeps its last value, and the TreeMap sorts keys
     * alphabetically. Values are not encoded, so an & inside a parameter splits it into separate
     * entries before signing.
     */
    private static String sign(String paramStr) {
        String[] properties = paramStr.split("&");
        SortedMap paraMap = new TreeMap();
        for (String p : properties) {
            int equalIndex = p.indexOf("=");
            if (equalIndex != -1) {
                paraMap.put(p.substring(0, equalIndex), p.substring(equalIndex + 1));
            }
        }
        return SignUtil.createSign(paraMap, AppConfig.secretKey);
    }


    public static void requestToken(TokenListener listener) {
        // TokenCallback adds one to retryCount for each rejected or unverified reply and resets it
        // to 0 on success, so after five failures in a row nothing is sent and this listener is
        // not called.
        if (AppConfig.retryCount == 5){
            // 重试或获取token失败次数到达5次时不再请求
            return;
        }
        String requestP = "ACTION_NAME=getToken&SJBM=" + AppConfig.merchantCode + "&SJJKMM=" + TextUtil.normalize(AppConfig.secretKey);
        String adsc = sign(requestP);
        requestP += "&ADSC=" + adsc;
        try {
            // Any exception from posting is swallowed here and in the methods below, so the
            // listener hears nothing in that case.
            HttpClient.postAsync(AppConfig.baseUrl + servicePath, requestP, new TokenCallback(listener));
        } catch (Exception e) {

        }
    }

    public static void checkPay(String order, String token, OrderStatusCallback listener) {
        // String concatenation turns a null order or token into the text null.
        String httpKey = "ACTION_NAME=isPay&DDBM=" + order + "&TOKEN=" + token + "&SJBM=" + AppConfig.merchantCode;
        String sign = sign(httpKey);
        httpKey += "&ADSC=" + sign;
        try {
            HttpClient.postAsync(AppConfig.baseUrl + servicePath, httpKey, new PayCheckCallback(order, token, listener));
        } catch (Exception e) {
        }
    }

    public static void notifyResult(String order,String result,String msg,String token,CompletionCallback listener) {
        String string = "ACTION_NAME=synNotify&TOKEN=" + token + "&DDBM=" + order + "&SJBM=" + AppConfig.merchantCode + "&TDLX="
                + result + "&RESULT_CODE=" + msg + "&ZFJX=" + "ANDROID";
        String sign = sign(string);
        string += "&ADSC=" + sign;
        try {
            HttpClient.postAsync(AppConfig.baseUrl + servicePath, string, new NotifyCallback(listener));
        } catch (Exception e) {
        }
    }


    public static void payAlipay(String SPMC, String SPBM, String SPJG, String token, String SJBZ, AliPayInfoCallback listener) {
        String salyPay;
        // A null token is sent as an empty TOKEN value rather than as the text null.
        if (token != null){
             // The literal ZFB&ZFLX=APP adds a second pair, so sign sees both TDLX=ZFB and
             // ZFLX=APP.
             salyPay = "ACTION_NAME=" + "toPayment"
                    + "&TOKEN=" + token
                    + "&SJMC=" + AppConfig.appName
                    + "&SJBM=" + AppConfig.merchantCode
                    + "&TDLX=" + "ZFB&ZFLX=APP" + "&ZFJX=" + "ANDROID"
                    + "&SPMC=" + SPMC
                    + "&SPBM=" + SPBM
                    + "&SPJG=" + SPJG
                    + "&SJBZ=" + SJBZ;
        } else {
             salyPay = "ACTION_NAME=" + "toPayment"
                    + "&TOKEN="
                    + "&SJMC=" + AppConfig.appName
                    + "&SJBM=" + AppConfig.merchantCode
                    + "&TDLX=" + "ZFB&ZFLX=APP" + "&ZFJX=" + "ANDROID"
                    + "&SPMC=" + SPMC
                    + "&SPBM=" + SPBM
                    + "&SPJG=" + SPJG
                    + "&SJBZ=" + SJBZ;
        }

        String sign = sign(salyPay);
        salyPay += ("&ADSC=" + sign);
        try {
            HttpClient.postAsync(AppConfig.baseUrl + servicePath, salyPay, new AliPayCallback(listener));
        } catch (Exception e) {

        }
    }

    public static void payWechat(String SPMC, String SPBM, String SPJG, String token, String SJBZ, WechatPayInfoCallback listener) {
        String salyPay;
        if (token != null){
             salyPay = "ACTION_NAME=" + "toPayment"
                    + "&TOKEN=" + token
                    + "&SJMC=" + AppConfig.appName
                    + "&SJBM=" + AppConfig.merchantCode
                    + "&TDLX=" + "WX&ZFLX=APP" + "&ZFJX=" + "ANDROID"
                    + "&SPMC=" + SPMC
                    + "&SPBM=" + SPBM
                    + "&SPJG=" + SPJG
                    + "&SJBZ=" + SJBZ;
        } else {
             salyPay = "ACTION_NAME=" + "toPayment"
                    + "&TOKEN="
                    + "&SJMC=" + AppConfig.appName
                    + "&SJBM=" + AppConfig.merchantCode
                    + "&TDLX=" + "WX&ZFLX=APP" + "&ZFJX=" + "ANDROID"
                    + "&SPMC=" + SPMC
                    + "&SPBM=" + SPBM
                    + "&SPJG=" + SPJG
                    + "&SJBZ=" + SJBZ;
        }
        String sign = sign(salyPay);
        salyPay += ("&ADSC=" + sign);
        try {
            HttpClient.postAsync(AppConfig.baseUrl + servicePath, salyPay, new WechatPayCallback(listener));
        } catch (Exception e) {

        }
    }

    /**
     * Copies every key of the reply as a string into a sorted map, ADSC included, then compares
     * createSign's result with the ADSC value. A reply without ADSC makes getString throw, and the
     * method returns false.
     */
    static boolean verifySign(JSONObject json) {
        boolean flag = false;
        try {
            String sign = json.getString("ADSC");
            SortedMap map = new TreeMap();
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                map.put(key, json.getString(key));
            }
            String computedSign = SignUtil.createSign(map, AppConfig.secretKey);
            if (sign.compareTo(computedSign) == 0) {
                flag = true;
            }
        } catch (JSONException e) {

        }
        return flag;

    }

    /**
     * Requests a fresh token first; TokenRequestCallback stores it and runs checkPay for the same
     * order once it arrives, or reports onFailed.
     */
    static void retryPay(String order,String token,OrderStatusCallback listener) {
        requestToken(new TokenRequestCallback(order, listener));
    }


}
