package com.live.paopao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.live.paopao.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the chat screens: temp files for recordings and photos, the cache folder for received
 * files, and turning a picked content Uri into a file path.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** Kinds of temp file; each has its own name prefix and extension. */
    public enum FileType {
        IMG("img_", ".jpg"),
        AUDIO("audio_", ".mp3"),
        VIDEO("video_", ".mp4"),
        FILE("file_", ".tmp");

        final String prefix;
        final String suffix;

        FileType(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    /** A new empty temp file of the kind in the app's cache folder, or null if none can be made. */
    public static File getTempFile(FileType type) {
        try {
            return File.createTempFile(type.prefix, type.suffix, cacheDir());
        } catch (IOException e) {
            Log.e(TAG, "cannot create temp file", e);
            return null;
        }
    }

    /** The path a file of this name has in the app's cache folder. */
    public static String getCacheFilePath(String fileName) {
        return new File(cacheDir(), fileName).getAbsolutePath();
    }

    /** Whether a file of this name is in the public folder of the type (e.g. Environment.DIRECTORY_DOWNLOADS). */
    public static boolean isFileExist(String fileName, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return dir != null && new File(dir, fileName).exists();
    }

    /**
     * The file path behind a picked Uri: the path of a file Uri, the media store's path of a content
     * Uri when it has one, else a copy of the content in the cache folder. Null if nothing can be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = queryColumn(resolver, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name != null) {
            name = new File(name).getName();
        }
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "picked_" + System.currentTimeMillis();
        }
        File copy = new File(cacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot query " + column + " of " + uri, e);
        }
        return null;
    }

    private static File cacheDir() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
