package com.ixvora.student.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where replays are downloaded: a "video" folder under each external files dir the device has,
 * the primary one first, or under the internal files dir when there is none.
 */
public class StoragePaths {

    public static List<String> listVideoDirs(Context context) {
        List<String> dirs = new ArrayList<>();
        File[] roots = context.getExternalFilesDirs(null);
        if (roots != null) {
            for (File root : roots) {
                if (root != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(root))) {
                    dirs.add(new File(root, "video").getAbsolutePath());
                }
            }
        }
        if (dirs.isEmpty()) {
            dirs.add(new File(context.getFilesDir(), "video").getAbsolutePath());
        }
        return dirs;
    }
}
