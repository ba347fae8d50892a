/*
 * Immutable RGBA colour: four ints fixed at construction and read through plain getters. The
 * 0..255 range is not checked here, so any int passes through unchanged.
 */
package com.syrenor.wbsssdk;

/**
 * A whiteboard pen colour, channels 0..255.
 */
public class ECWBSSColor {

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    public ECWBSSColor(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }
}
