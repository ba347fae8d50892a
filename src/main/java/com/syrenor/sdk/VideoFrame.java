/*
 * Read-only video frame: raw bytes plus width and height, with no setters here.
 */
package com.syrenor.sdk;

public class VideoFrame {

    private byte[] data;
    private int width;
    private int height;

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
