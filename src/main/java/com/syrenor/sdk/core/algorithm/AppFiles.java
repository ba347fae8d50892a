package com.syrenor.sdk.core.algorithm;

import com.syrenor.sdk.core.storage.StoragePaths;

import java.io.File;

/**
 * Files the SDK keeps under its storage root.
 */
public class AppFiles {

    /** The file that holds the last "sid#uid" signed in. */
    public static File getUserInfoFile() {
        File dir = new File(StoragePaths.configDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "userinfo");
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
