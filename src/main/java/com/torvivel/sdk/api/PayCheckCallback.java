/*
 * Handles the reply to an isPay order check. A RETURN_CODE of 99 starts a token refresh and a new
 * check through PayApi.retryPay, and any other code goes to the listener's onFailed with the code
 * and message.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.OrderStatusCallback;
import com.torvivel.sdk.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayCheckCallback implements ResponseCallback {

    private final OrderStatusCallback listener;
    private final String order;
    private final String token;

    PayCheckCallback(String order, String token, OrderStatusCallback listener) {
        this.order = order;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ck = jsonObject.getString("RETURN_CODE");

            if (ck != null) {
                // Every other code reaches onFailed, including any success code, so the listener
                // tells outcomes apart by the code; each new 99 reply starts another refresh.
                if (jsonObject.getString("RETURN_CODE").equals("99")) {
                    PayApi.retryPay(order, token, listener);


                } else {
                    listener.onFailed(jsonObject.getString("RETURN_CODE"), jsonObject.getString("MESSAGE_INFO"));
                }
            }

        } catch (JSONException e) {
            listener.onError();
        }
    }
}
