/*
 * Static JNI entry points for the document surface. They cover GL sizing and drawing, and touch
 * down, move and up coordinates. Zoom and scale requests return strings, and a Java callback is
 * registered by object, method name and signature.
 */
package com.syrenor.wbsssdk.core.jni;

public class JDocument {
    public static native void draw();

    public static native int GLInit(int maxWidth, int maxHeight);

    public static native void handleActionDown(float x, float y);

    public static native void handleActionMove(float x, float y);

    public static native void handleActionUP(float x, float y);

    public static native String setZoomState(int zoom);

    public static native String scale(int x, int y, float factor, int px, int py);

    public static native void setDcCallBackParams(Object object, String methodName, String signature);
}
