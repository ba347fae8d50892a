package com.ixvora.student.utils;

import java.io.File;

/**
 * Folders under the app's k12 storage directory.
 */
public class PathUtils {

    /** Where the replay player caches what it streams; created when missing. */
    public static String getCacheVideoPath() {
        File dir = new File(StorageUtils.getK12DirPath(), "cache" + File.separator + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
