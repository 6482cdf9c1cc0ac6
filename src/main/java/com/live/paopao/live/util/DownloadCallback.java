/*
 * Receives the end result and percentage progress of a file download.
 */
package com.live.paopao.live.util;

/**
 * 自定义下载回调接口
 *
 */
public interface DownloadCallback {
    void onSuccess();
    void onError();
    void onProgress(int progress);
}
