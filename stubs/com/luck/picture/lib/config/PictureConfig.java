/* Stand-in for PictureSelector (com.luck.picture.lib): not the real library; it hands picking to the system's own picker and camera. */
package com.luck.picture.lib.config;

/** Picker settings. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
