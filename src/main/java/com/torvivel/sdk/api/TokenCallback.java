/*
 * Parses a token reply, hands the token or an error text to TokenListener, and keeps
 * AppConfig.retryCount, which PayApi.requestToken checks before sending.
 */
package com.torvivel.sdk.api;

import android.util.Log;

import com.torvivel.sdk.callback.ResponseCallback;
import com.torvivel.sdk.callback.TokenListener;
import com.torvivel.sdk.net.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements ResponseCallback {

    private final TokenListener listener;

    TokenCallback(TokenListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ck = jsonObject.getString("RETURN_CODE");
            if (ck != null) {
                boolean verify = PayApi.verifySign(jsonObject);
                if (verify) {
                    if ("00".equals(ck)) {
                        listener.onToken(jsonObject.getString("TOKEN"));
                        // Reset after success so that earlier failures do not count toward the
                        // limit of five.
                        AppConfig.retryCount = 0;
                    } else {
                        listener.onError(jsonObject.getString("MESSAGE_INFO"));

                        // Rejected and unverified replies both add one, and after the fifth in a
                        // row requestToken stops sending.
                        AppConfig.retryCount++;
                        Log.e("Token", "Token failed");
                    }
                } else {
                    listener.onError("6666");
                    AppConfig.retryCount++;
                    Log.e("Token", "Token failed");
                }
            }
        } catch (JSONException e) {
            // A parse failure passes an empty text and leaves retryCount unchanged.
            listener.onError("");
        }
    }
}
