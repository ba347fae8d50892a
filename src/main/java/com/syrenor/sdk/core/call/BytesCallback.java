/*
 * Passes byte payloads from the native call engine to an ICallBytesCallback listener. create
 * stores the listener and registers the new instance with ICallBytesNative, giving it
 * onBytesCallBack's name and JNI signature so the engine can call back into it. Each callback
 * trims the buffer to the reported length and routes it by event number to onDataReceived or
 * onBlobChanged.
 */
package com.syrenor.sdk.core.call;

import android.content.Context;

import com.syrenor.sdk.core.ContextHolder;
import com.syrenor.sdk.core.callback.ICallBytesCallback;
import com.syrenor.sdk.core.jni.ICallBytesNative;
import com.syrenor.sdk.core.log.Logger;

public class BytesCallback extends ContextHolder {

	private static final String logTag = Logger.getTag(BytesCallback.class);
    private ICallBytesCallback callback;

    protected BytesCallback(Context context) {
        super(context);
    }

    public static BytesCallback create(Context context, ICallBytesCallback callback) {
        BytesCallback call = new BytesCallback(context);
        call.callback = callback;
        // The signature string describes (int, String, byte[], int) returning Object and must be
        // kept in step with onBytesCallBack's parameters and name.
        ICallBytesNative.setBytesCallBackParams(call, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return call;
    }

    /** Bytes event numbers of onBytesCallBack. */
    public static final int EVENT_DATA_RECEIVED = 1;
    public static final int EVENT_BLOB_CHANGED = 2;

    /**
     * Called by the native engine (registered by name in create) with data sent in a call: who
     * it is from and the bytes.
     */
    public Object onBytesCallBack(int event, String who, byte[] data, int length) {
        // Without a listener or a buffer the event is dropped; the engine always receives null.
        if (callback == null || data == null) {
            return null;
        }
        byte[] bytes = data;
        // With a 10-byte buffer and length 4, a 4-byte copy is delivered; a negative length or one
        // not smaller than the buffer delivers the buffer as is.
        if (length >= 0 && length < data.length) {
            bytes = new byte[length];
            System.arraycopy(data, 0, bytes, 0, length);
        }
        try {
            // Event numbers other than the two constants are ignored.
            if (event == EVENT_DATA_RECEIVED) {
                callback.onDataReceived(who, bytes);
            } else if (event == EVENT_BLOB_CHANGED) {
                callback.onBlobChanged(who, bytes);
            }
        } catch (android.os.RemoteException e) {
            Logger.printErrStackTrace(logTag, e, "bytes event %d", event);
        }
        return null;
    }
}
