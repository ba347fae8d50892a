/*
 * Works out how much space the internal and external cache folders use, and empties them. Sizes
 * are summed recursively and formatted by StorageUtils. Clearing deletes everything inside both
 * folders but keeps the folders themselves.
 */
package com.ixvora.student.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external cache directories).
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return StorageUtils.formatFileSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // getExternalCacheDir can be null when external storage is unavailable, so null counts as
        // 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before delete, because File.delete fails on a folder that still
            // has contents. Delete results are not checked.
            deleteContents(child);
            child.delete();
        }
    }
}
