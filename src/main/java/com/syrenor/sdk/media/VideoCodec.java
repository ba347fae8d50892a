/*
 * Plain mutable holder describing one raw video frame: its total byte length, width and height,
 * the y and uv values, and the owning call id. Nothing checks that length agrees with the
 * dimensions or with the plane values. Each field stays zero or null until its setter is called.
 */
package com.syrenor.sdk.media;

/**
 * Description of a raw video frame handed out during a call (Y and UV plane sizes).
 */
public class VideoCodec {

    private int length;
    private int width;
    private int height;
    private int y;
    private int uv;
    private String callId;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
