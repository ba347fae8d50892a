/*
 * Declares native calls around a live-stream handle: createLiveStream returns a long that every
 * other call except setLiveStreamCallBackObj takes first. Java keeps no copy of the handle and
 * checks none, so a zero or already released handle is passed to native code as is.
 */
package com.syrenor.sdk.core.jni;

public class INativeLiveStream {
    public static native long createLiveStream();

    public static native int pushLiveStream(final long pNativeHandle, String caller);
    public static native int playLiveStream(final long pNativeHandle, String caller);
    public static native int stopLiveStream(final long pNativeHandle);
    public static native int releaseLiveStream(final long pNativeHandle);
    public static native int setLiveStream(final long pNativeHandle,String caller);
    public static native int setLiveVideoFrameDegree(final long pNativeHandle,final int caller);

    public static native int setLiveStreamConfig(final long pNativeHandle, final int width,
                                                 int bitrate, boolean attachedCount, int height, int switchCamera);

    public static native void setLiveStreamCallBackObj(final Object obj, final String cName, final String fName);


    public static native int switchLiveStreamCamera(long pNativeHandle, int cameraId);

}
