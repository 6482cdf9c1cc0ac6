/*
 * Downloads a URL with an OkGo GET into fileName inside destFileDir and forwards success, failure
 * and progress to an optional callback. A null callback is allowed, and then every event is
 * ignored.
 */
package com.live.paopao.live.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 下载文件工具类
 *
 */
public class DownloadUtil {
    public static void download(String destFileDir, final String fileName, String url, final DownloadCallback callback) {
        OkGo.<File>get(url).execute(new FileCallback(destFileDir, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                if (callback != null) {
                    // The percentage uses long arithmetic before the int cast: 512 of 2048 bytes
                    // gives 512 * 100 / 2048 = 25. An unknown or zero total reports 0.
                    int current = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
                    callback.onProgress(current);
                }
            }

            @Override
            public void onError(Response<File> response) {
                // The OkGo default error handling runs before the caller's onError.
                super.onError(response);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
