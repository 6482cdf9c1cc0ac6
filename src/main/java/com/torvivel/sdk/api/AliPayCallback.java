/*
 * Turns the JSON reply to an Alipay payment request into a callback on AliPayInfoCallback.
 * PayApi.verifySign checks the reply's signature before any field is used. A verified RETURN_CODE
 * of "00" yields an AliPayEntity, and any other verified code yields a DescEntity with the
 * server's code and message. An unverified or unparsable reply yields a DescEntity holding "error"
 * and 6666.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.entity.AliPayEntity;
import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.callback.AliPayInfoCallback;
import com.torvivel.sdk.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AliPayCallback implements ResponseCallback {

    private final AliPayInfoCallback listener;

    AliPayCallback(AliPayInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ck = jsonObject.getString("RETURN_CODE");
            if (ck != null) {
                // Verification runs before the code is compared, so even a server failure message
                // is passed on only when the reply is signed correctly.
                boolean verify = PayApi.verifySign(jsonObject);
                if (verify) {
                    if ("00".equals(ck)) {
                        AliPayEntity aliPayEntity = new AliPayEntity();
                        // Each field is optional; an absent key leaves that entity property unset
                        // rather than failing the reply.
                        if (jsonObject.has("DDBM")){
                            aliPayEntity.setDDBM(jsonObject.getString("DDBM"));
                        }
                        if (jsonObject.has("PAY_URL")){
                            aliPayEntity.setPAY_URL(jsonObject.getString("PAY_URL"));
                        }
                        if (jsonObject.has("TELLNI_STATUS")){
                            aliPayEntity.setType(jsonObject.getString("TELLNI_STATUS"));
                        }
                        if (jsonObject.has("TELLNI_URL")){
                            aliPayEntity.setDirectUrl(jsonObject.getString("TELLNI_URL"));
                        }
                        listener.onPayInfoSuccess(aliPayEntity);
                    } else {
                        DescEntity descEntity = new DescEntity();
                        // If MESSAGE_INFO is missing, getString throws and the catch below reports
                        // error/6666 instead of the server's code.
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
            DescEntity entity = new DescEntity();
            entity.setMESSAGE_INFO("error");
            entity.setRETURN_CODE("6666");
            listener.onPayInfoFailed(entity);
        }
    }
}
