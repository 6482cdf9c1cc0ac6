package com.live.paopao.live.util;

import com.live.paopao.db.MusicDbManager;
import com.live.paopao.util.Constant;
import com.live.paopao.util.ToastUtil;

import java.io.File;

public class MusicFileUtil {

    private static final String FILE_DIR = Constant.MUSIC_PATH;

    public static void save(String id, String url, String lrc, DownloadCallback callback) {
        // An empty url shows a toast and reports an error to the callback. A null url is not
        // caught here.
        if ("".equals(url)) {
            ToastUtil.show("歌曲未找到");
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        DownloadUtil.download(FILE_DIR, id + ".mp3", url, callback);
    }

    public static void delete(String id) {
        // Removes the database record, then both the .mp3 and .lrc files named by id, if present.
        MusicDbManager.getInstace().delete(id);
        File f = new File(FILE_DIR, id + ".mp3");
        if (f.exists()) {
            f.delete();
        }
        f = new File(FILE_DIR, id + ".lrc");
        if (f.exists()) {
            f.delete();
        }
    }

}
