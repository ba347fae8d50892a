/*
 * Creates the message, config and log directories named by StoragePaths, with any missing parents,
 * and skips those that already exist; the boolean from mkdirs is ignored, so a failure is not
 * reported.
 */
package com.syrenor.sdk.core.log;

import com.syrenor.sdk.core.storage.StoragePaths;

import java.io.File;

/**
 * Makes the SDK's folders before the core starts.
 */
public class SdkPreparer {

    public static void prepare() {
        String[] dirs = {StoragePaths.msgDir, StoragePaths.configDir, StoragePaths.logDir};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
