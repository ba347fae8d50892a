package com.ixleria.downLoad.util;

import com.ixleria.downLoad.K12DownLoadInfo;

import java.io.File;

/**
 * Where a download's files live: one folder per user and product under the info's download
 * root, one file per live part named after the live, and a ".tmp" file while it downloads.
 * A download path that names an existing file (a migrated download) is that part's file.
 */
public class DownLoadFileHelper {

    /** The product folder, ending with a separator; a migrated download's file itself. */
    public static String getFolderPath(K12DownLoadInfo info) {
        if (new File(info.getDownLoadPath()).isFile()) return info.getDownLoadPath();
        return info.getDownLoadPath() + File.separator + info.getUserId() + File.separator
                + info.getProductId() + File.separator;
    }

    /** The lesson folder inside the product folder, ending with a separator. */
    public static String getDirectory(K12DownLoadInfo info) {
        return getFolderPath(info) + info.getLessonId() + File.separator;
    }

    public static String getFileName(K12DownLoadInfo info) {
        return info.getLiveName() + "_" + info.getLivePartIndex() + ".mp4";
    }

    /** The part's downloaded file: a migrated download's own file, or the one in the lesson folder. */
    public static String getFilePath(K12DownLoadInfo info) {
        return new File(info.getDownLoadPath()).isFile() ? info.getDownLoadPath() : getDirectory(info) + getFileName(info);
    }

    public static String getTempFilePath(K12DownLoadInfo info) {
        return getDirectory(info) + getFileName(info) + ".tmp";
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes the files of one live, at any depth of the folder, or the migrated file given. */
    public static void deleteFile(File folder, String liveName) {
        if (folder != null && folder.isFile()) {
            folder.delete();
            return;
        }
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null || liveName == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFile(child, liveName);
            } else if (child.getName().startsWith(liveName + "_")) {
                child.delete();
            }
        }
    }
}
