package com.syrenor.sdk.core.callback;

import android.content.Context;

import com.syrenor.sdk.core.ContextHolder;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.jni.CShareMeetingCore;

public class ShareMeetingService extends ContextHolder {
    private static final String TAG = Logger.getTag(ShareMeetingService.class);

    private ShareMeetingRpcCallback callback;

    protected ShareMeetingService(Context context) {
        super(context);
    }

    public static ShareMeetingService create(Context context){

        // The descriptor means (int, String, int, int) returning Object, and renaming or changing
        // that method breaks the native lookup. Registration happens before setCallback, so
        // callbacks may arrive while callback is still null.
        ShareMeetingService service = new ShareMeetingService(context);
        //在jni层登记当前对象，供jni层回调java层的onShareMeetingCallBack
        CShareMeetingCore.setCallBackObj(service, "onShareMeetingCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return service;
    }

    public void setCallback(ShareMeetingRpcCallback callback) {
        Logger.debug(TAG, "set callback for  push");
        this.callback = callback;
    }
}
