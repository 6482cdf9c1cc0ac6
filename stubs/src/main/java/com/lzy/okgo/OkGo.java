/** Stand-in for OkGo: GET requests run by OkHttp 3, results delivered on the main thread. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.request.GetRequest;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Handler of the main thread, where callbacks run. */
    public Handler getDelivery() {
        return delivery;
    }
}
