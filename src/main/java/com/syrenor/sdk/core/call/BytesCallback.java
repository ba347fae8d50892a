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
        // Native code calls back onBytesCallBack(int, String, byte[], int) returning Object, as
        // named by this JNI descriptor; renaming it or changing its parameters breaks the lookup.
        ICallBytesNative.setBytesCallBackParams(call, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return call;
    }
}
