/*
 * Static JNI calls for room drawing tools. One registers a Java callback by object, method name
 * and signature; the others pick the pen, eraser, color, shape and size per page, each returning
 * an int.
 */
package com.syrenor.wbsssdk.core.jni;

public class JRoom {

    public static native void setRoomCallBackParams(Object object, String methodName, String signature);

    public static native int getPen(int type, int page);

    public static native int getEraser(int page);

    public static native int setLineColor(int red, int green, int blue, int alpha, int page);

    public static native int setLineShape(int shape, int page);

    public static native int setLineSize(int shapeSize, int page);
}
