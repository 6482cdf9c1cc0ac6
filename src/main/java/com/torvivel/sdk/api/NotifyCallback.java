/*
 * Reports the server's answer to a result notification to a CompletionCallback, passing
 * RETURN_CODE and MESSAGE_INFO to onComplete without any signature check.
 */
package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.CompletionCallback;
import com.torvivel.sdk.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NotifyCallback implements ResponseCallback {

    private final CompletionCallback listener;

    NotifyCallback(CompletionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String ck = jsonObject.getString("RETURN_CODE");
            if (ck != null) {

                // A reply missing either key, or one that is not valid JSON, throws JSONException
                // and ends in onError.
                listener.onComplete(jsonObject.getString("RETURN_CODE"), jsonObject.getString("MESSAGE_INFO"));
            }
        } catch (JSONException e) {
            listener.onError();
        }
    }
}
