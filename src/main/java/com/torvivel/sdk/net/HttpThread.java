/*
 * Runs HttpClient.post on its own thread and passes the response text, which is empty when nothing
 * was read, to the listener on that same thread; anything the listener throws is printed and not
 * rethrown.
 */
package com.torvivel.sdk.net;

import com.torvivel.sdk.callback.ResponseCallback;

/**
 * Background thread that executes an HTTP POST and forwards the result.
 */
class HttpThread extends Thread {

    private final String url;
    private final String formBody;
    private final ResponseCallback listener;

    HttpThread(String url, String formBody, ResponseCallback listener) {
        this.url = url;
        this.formBody = formBody;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            String response = HttpClient.post(url, formBody);
            // A null listener is allowed: the request is still sent, but its response is
            // discarded.
            if (listener != null) {
                listener.onResponse(response);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
