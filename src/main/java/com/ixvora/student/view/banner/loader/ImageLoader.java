/*
 * Supplies Banner's pages. createImageView makes a centre-cropped ImageView that subclasses may
 * replace, and displayImage loads one image model into it.
 */
package com.ixvora.student.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner picture into its page.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
