/** Stand-in for okhttputils' Callback: turns a response into a result and receives the outcome on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on a background thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** progress from 0 to 1 of total bytes; called on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
