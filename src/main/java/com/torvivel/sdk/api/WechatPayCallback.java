/*
 * Turns the JSON reply to a WeChat payment request into a callback on WechatPayInfoCallback. The
 * reply is checked with PayApi.verifySign first. A verified RETURN_CODE of "00" fills a
 * WechatPayEntity from whichever fields are present and may also write AppConfig.appId. Another
 * verified code forwards the server's code and MESSAGE_INFO in a DescEntity, and an unverified or
 * unparsable reply sends a DescEntity holding "error" and 6666.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.WechatPayEntity;
import com.torvivel.sdk.callback.ResponseCallback;
import com.torvivel.sdk.callback.WechatPayInfoCallback;
import com.torvivel.sdk.net.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayCallback implements ResponseCallback {

    private final WechatPayInfoCallback listener;

    WechatPayCallback(WechatPayInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            String ck = jsonObject.getString("RETURN_CODE");
            if (ck != null) {
                boolean verify = PayApi.verifySign(jsonObject);
                if (verify) {
                    if ("00".equals(ck)) {
                        WechatPayEntity payEntity = new WechatPayEntity();
                        // Each key is optional, so an absent field leaves that entity property
                        // unset.
                        if (jsonObject.has("SIGN")){
                            payEntity.setSIGN(jsonObject.getString("SIGN"));
                        }
                        if (jsonObject.has("PACKAGE")){
                            payEntity.setPACKAGE(jsonObject.getString("PACKAGE"));
                        }

                        if (jsonObject.has("PREPAYID")){
                            payEntity.setPREPAYID(jsonObject.getString("PREPAYID"));
                        }

                        if (jsonObject.has("NONCE_STR")){
                            payEntity.setNONCE_STR(jsonObject.getString("NONCE_STR"));
                        }
                        if (jsonObject.has("DDBM")){
                            payEntity.setDDBM(jsonObject.getString("DDBM"));
                        }
                        if (jsonObject.has("APPID")){
                            payEntity.setAPPID(jsonObject.getString("APPID"));
                        }
                        // Storing AppConfig.appId reads APPID, so a reply with TIMESTAMP but no
                        // APPID throws. The catch then reports error/6666 after the earlier fields
                        // were already set, and no success callback is made.
                        if (jsonObject.has("TIMESTAMP")){
                            payEntity.setTIMESTAMP(jsonObject.getString("TIMESTAMP"));
                            AppConfig.appId = jsonObject.getString("APPID");
                        }
                        if (jsonObject.has("SHH")){
                            payEntity.setSHH(jsonObject.getString("SHH"));
                        }
                        if (jsonObject.has("TELLNI_STATUS")){
                            // TELLNI_STATUS and TELLNI_URL are stored as the entity's type and
                            // direct URL, the same mapping AliPayCallback uses.
                            payEntity.setType(jsonObject.getString("TELLNI_STATUS"));
                        }
                        if (jsonObject.has("TELLNI_URL")){
                            payEntity.setDirectUrl(jsonObject.getString("TELLNI_URL"));
                        }
                        listener.onPayInfoSuccess(payEntity);
                    } else {
                        DescEntity descEntity = new DescEntity();
                        // A missing MESSAGE_INFO throws here and falls to the catch, so the
                        // listener gets error/6666 instead of the server's code.
                        descEntity.setMESSAGE_INFO(jsonObject.getString("MESSAGE_INFO"));
                        descEntity.setRETURN_CODE(jsonObject.getString("RETURN_CODE"));
                        listener.onPayInfoFailed(descEntity);
                    }
                } else {
                    DescEntity entity = new DescEntity();
                    entity.setMESSAGE_INFO("error");
                    entity.setRETURN_CODE("6666");
                    listener.onPayInfoFailed(entity);
                }
            }
        } catch (JSONException e) {
            e.getMessage();
            // Parse failures and missing required keys share the unverified branch's error/6666
            // entity, so the listener cannot tell these cases apart by code.
            DescEntity entity = new DescEntity();
            entity.setMESSAGE_INFO("error");
            entity.setRETURN_CODE("6666");
            listener.onPayInfoFailed(entity);
        }


    }
}
