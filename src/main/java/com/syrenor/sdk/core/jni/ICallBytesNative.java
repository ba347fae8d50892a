/*
 * Declares two native switches, each taking an enable flag and an onlyCapture flag, plus a call
 * that hands native code an object and two strings.
 */
package com.syrenor.sdk.core.jni;

public class ICallBytesNative {
    public static native int setCaptureDataCallbackEnabled(boolean enable, boolean onlyCapture);
    public static native int setProcessDataEnabled(boolean enable, boolean onlyCapture);

    public static native void setBytesCallBackParams(final Object obj, final String cName, final String fName);

}
