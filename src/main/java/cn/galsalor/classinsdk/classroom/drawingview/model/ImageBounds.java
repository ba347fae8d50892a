/*
 * Holds an image layer's rectangle in public int fields; right and bottom are computed once in the
 * constructor, so they do not follow later changes to the other fields.
 */
package cn.galsalor.classinsdk.classroom.drawingview.model;

/**
 * Rectangle of an image layer in drawing view pixels.
 */
public class ImageBounds {
    public int left;
    public int top;
    public int width;
    public int height;
    public int right;
    public int bottom;

    public ImageBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = left + width;
        this.bottom = top + height;
    }
}
