/*
 * Helpers that read a camera's supported sizes: one picks a picture size by width and aspect
 * ratio, the other returns the preview size list as given. A null camera yields null from both.
 */
package com.selrolin.camera;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import java.util.List;

public class CameraUtil {

    public static Size pickPictureSize(Camera camera) {
        if (camera != null) {
            List<Size> sizes = camera.getParameters().getSupportedPictureSizes();
            // The first supported size is the fallback and is kept even when its own ratio is
            // outside the range. An empty list throws here.
            Size pickSize = sizes.get(0);
            for (int i = 1; i < sizes.size(); i++) {
                float ratio = (float) sizes.get(i).height / sizes.get(i).width;
                // A later size replaces the pick only if it is wider and its height/width ratio is
                // strictly between 0.5 and 0.6. For example, 1920x1080 gives 0.5625 and qualifies,
                // while 1600x1200 gives 0.75 and does not.
                if (pickSize.width < sizes.get(i).width && ratio < 0.6f && ratio > 0.5f) {
                    pickSize = sizes.get(i);
                }
            }
            return pickSize;
        }
        return null;
    }

    public static List<Size> getPreviewSizes(Camera camera) {
        if (camera != null) {
            return camera.getParameters().getSupportedPreviewSizes();
        }
        return null;
    }
}
