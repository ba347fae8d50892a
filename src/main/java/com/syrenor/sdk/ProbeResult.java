/*
 * Media probe values that use -1 and an empty codec as not-yet-known markers; only width and
 * height can be read.
 */
package com.syrenor.sdk;

public class ProbeResult {

    private int width = -1;
    private int height = -1;
    private String codec = "";
    private int bitrate = -1;
    private int fps = -1;
    private int keyInterval = -1;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
