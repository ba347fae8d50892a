/*
 * Bundles a SurfaceView with a width and a height, so the three can be passed around together as
 * one public, mutable value.
 */
package com.syrenor.core.video;

import android.view.SurfaceView;

public class VideoSurfaceConfig {
    
    public VideoSurfaceConfig(SurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        this.width = width;
        this.height = height;
    }
    
    public SurfaceView surfaceView;
    
    public int width;
    
    public int height;
}
