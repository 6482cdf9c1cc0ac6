/*
 * Measures and empties the app's internal cache folder and also the external one, but only while
 * external storage is mounted. Sizes are summed recursively over files and formatted in 1024-based
 * K, M or G. Clearing works depth-first, emptying each subfolder before deleting it, and leaves
 * both root folders in place.
 */
package com.live.paopao.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and, when mounted, external): their total size and clearing.
 */
public class CacheUtil {

    /** Total size of the cache folders as text, e.g. "0K", "512.00K", "3.20M", "1.05G". */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // Checked on each call; while unmounted, the external folder is neither counted nor
        // cleared.
        if (externalMounted()) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** Deletes everything inside the cache folders (the folders themselves stay). */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long folderSize(File file) {
        // A null folder (getExternalCacheDir can return null) or a missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error or without permission; such a folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first, since File.delete fails on a non-empty folder.
                deleteContents(child);
            }
            // A failed delete is ignored; what remains is counted again by the next size query.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Under 1024 bytes gives "0K"; e.g. 1536 bytes is 1.5 KB, shown as "1.50K", and 5242880
        // bytes gives "5.00M".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }
}
