/** Stand-in for OkGo's GetRequest: runs the GET through OkHttp 3 and hands the outcome to the callback on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** The callback converts the response on OkHttp's thread; onSuccess or onError follows on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).get().build());
        } catch (IllegalArgumentException | NullPointerException e) {
            delivery.post(() -> callback.onError(Response.<T>error(e)));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.post(() -> callback.onError(Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    // Every code outside 200 to 299 ends in onError here, while OkGo sends only
                    // 404 and 5xx to onError and passes other codes, such as 401, on to
                    // convertResponse.
                    if (!rawResponse.isSuccessful()) {
                        IOException e = new IOException("request failed, response code: " + rawResponse.code());
                        delivery.post(() -> callback.onError(Response.<T>error(e)));
                        return;
                    }
                    T body = callback.convertResponse(rawResponse);
                    delivery.post(() -> callback.onSuccess(Response.success(body)));
                } catch (Throwable e) {
                    delivery.post(() -> callback.onError(Response.<T>error(e)));
                } finally {
                    rawResponse.close();
                }
            }
        });
    }
}
