/** Stand-in for OkGo's callback base: converts the raw response, then receives success, error and progress on the main thread. */
package com.lzy.okgo.callback;

import android.util.Log;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    /** Runs on a background thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Logs the failure. */
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.e("OkGo", "request failed", e);
    }

    public void downloadProgress(Progress progress) {
    }
}
