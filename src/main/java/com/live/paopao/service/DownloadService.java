/*
 * onCreate registers for the download-complete broadcast. onStartCommand reads the saved address
 * and queues a single download, recording its id. The receiver waits for that id, opens the
 * installer and stops the service, and onDestroy removes the receiver again.
 */
package com.live.paopao.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;

/**
 * Downloads the app package whose address the web page handed over (saved as "APKurl") through the
 * system download manager, then opens the installer on it and stops. A start while a download runs
 * is ignored.
 */
public class DownloadService extends Service {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private DownloadManager mDownloadManager;
    /**
     * -1 means nothing has been queued yet; otherwise it holds the id that enqueue returned.
     */
    private long mDownloadId = -1;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completions of other downloads are ignored.
            if (id != mDownloadId) {
                return;
            }
            // The download manager returns null here when the download did not succeed, which
            // leads to the failure toast.
            Uri apk = mDownloadManager.getUriForDownloadedFile(id);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME);
                // NEW_TASK is needed because the start comes from a service and not from an
                // activity; the read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            } else {
                ToastUtil.show("下载失败");
            }
            // The service stops whether or not the download succeeded, and onDestroy then
            // unregisters the receiver.
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered for the whole life of the service and unregistered in onDestroy.
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDownloadId != -1) {
            return START_NOT_STICKY;
        }
        String url = (String) SPUtils.get(getApplicationContext(), "APKurl", "");
        if (TextUtils.isEmpty(url) || mDownloadManager == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        // For example, a path ending "/files/app.apk" keeps "app.apk", while a path ending
        // "/download" falls back to "update.apk".
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
            fileName = "update.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(APK_MIME);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved under the app's own external files directory, in its Downloads folder.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        mDownloadId = mDownloadManager.enqueue(request);
        ToastUtil.show("开始下载");
        // Not sticky: if the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mCompleteReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
