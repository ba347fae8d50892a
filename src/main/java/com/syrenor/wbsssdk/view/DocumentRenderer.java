/*
 * GLSurfaceView renderer that hands drawing to native code and can copy one frame into a Bitmap.
 * onSurfaceChanged passes the surface size to JDocument.GLInit and records it. onDrawFrame calls
 * JDocument.draw; if setCaptureSize asked for a capture, it then reads that area with glReadPixels
 * and clears the request. Touch methods forward coordinates unchanged to the native handlers.
 */
package com.syrenor.wbsssdk.view;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.syrenor.wbsssdk.core.jni.JDocument;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DocumentRenderer implements GLSurfaceView.Renderer {

    private static String TAG = "HelloTriangleRenderer";

    public int viewWidth;

    public int viewHeight;

    private int requestedWidth;

    private int requestedHeight;

    private boolean captureRequested;

    private Bitmap capturedBitmap;

    static float triangleVertices[] = {
            -1.0f, 1.0f, 0,
            -1.0f, -1.0f, 0,
            1.0f, -1.0f, 0,
            1.0f, 1.0f, 0,
    };


    private static float[] mvpMatrix = new float[16];


    @Override
    public void onDrawFrame(GL10 glUnused) {

        Log.e("SDK_DEVICE", "onDrawFrame");
        JDocument.draw();

        if (this.captureRequested) {
            // The read comes after draw, so it copies the frame just rendered. Clearing the flag
            // limits it to one frame per request.
            this.capturedBitmap = this.readPixels(0, 0, this.requestedWidth, this.requestedHeight, glUnused);
            this.captureRequested = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        JDocument.GLInit(width, height);
        // WbssUIView reads these as the pivot for pinch scaling.
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Records the size and requests a capture of the next frame drawn.
     */
    public void setCaptureSize(int w, int h) {
        this.requestedWidth = w;
        this.requestedHeight = h;
        // This is set from the UI thread and read on the GL thread in onDrawFrame.
        this.captureRequested = true;
    }

    public void touchDown(float x, float y) {
        JDocument.handleActionDown(x, y);
    }

    public void touchMove(float x, float y) {
        JDocument.handleActionMove(x, y);
    }

    public void touchUp(float x, float y) {
        JDocument.handleActionUP(x, y);
    }

    //note: this function gets the pixels from the current read buffer ... so it might get another surface than the one you intend to
    private Bitmap readPixels(int x, int y, int w, int h, GL10 gl) {
        // b receives the raw rows and b2 the converted, flipped image, each w*h ints. A zero width
        // or height makes createBitmap throw.
        int[] b = new int[w * h];
        int[] b2 = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);

        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

            // swap red and blue and flip vertically
            for (int i = 0; i < h; ++i) {
                for (int j = 0; j < w; ++j) {
                    // On a little-endian device, GL RGBA bytes read as 0xAABBGGRR, and swapping
                    // bytes 0 and 2 gives Android's 0xAARRGGBB. Example: 0xFF0000FF becomes
                    // 0xFFFF0000.
                    int pix = b[i * w + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    // GL rows start at the bottom and Bitmap rows at the top, so row i goes to row
                    // h-i-1. With h=3, row 0 lands in row 2.
                    b2[(h - i - 1) * w + j] = pix1;
                }
            }
        } catch (GLException e) {
            // A GL error yields null, which replaces any earlier captured bitmap.
            return null;
        }

        return Bitmap.createBitmap(b2, w, h, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getCapturedBitmap() {
        return this.capturedBitmap;
    }

}
