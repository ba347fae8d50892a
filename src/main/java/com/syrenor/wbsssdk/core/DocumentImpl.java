/*
 * Singleton that forwards document zoom and scale requests to the JDocument native layer and
 * routes the engine's completion callbacks back to callers. Both request methods return the native
 * response string, which WhiteboardImpl parses. init registers this instance with the native side
 * so that onDocumentCallBack is called by name. deliverResult is shared with RoomImpl: it matches
 * a finished request to its registered callback by serial number and runs that callback once
 * through DelayedTaskRunner.
 */
package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.logging.SdkUtils;
import com.syrenor.wbsssdk.core.service.CallbackRegistry;
import com.syrenor.wbsssdk.core.runtime.DelayedTaskRunner;
import com.syrenor.wbsssdk.ECWBSSError;
import com.syrenor.wbsssdk.DocumentOps;
import com.syrenor.wbsssdk.SdkCore;
import com.syrenor.wbsssdk.core.jni.JDocument;
import com.syrenor.wbsssdk.logging.Logger;

public class DocumentImpl {
    private static final String TAG = Logger.tagFor(DocumentImpl.class);
    private static DocumentImpl instance;
    
    private SdkCore sdkCore =  SdkContext
                        .getInstance()
                        .getSdkCore();

    private DocumentImpl() {

    }

    protected static DocumentImpl getInstance(){
        if(instance == null){
            synchronized (DocumentImpl.class){
                if (instance == null){
                    instance = new DocumentImpl();
                }
            }
        }
        return instance;
    }

    protected String setZoomState(int state){
        return JDocument.setZoomState(state);
    }

    protected String scale(int scale,int docId,float s,int x,int y){
        return JDocument.scale(scale,docId,s,x,y);
    }

    /**
     * === CallBack  JNI Interface ===
     * */
    
    protected static void init(){
        getInstance();
        Logger.debug(TAG, "DocumentImpl init called");
        // The JNI signature means (int, int, String, int) returning void and must match
        // onDocumentCallBack exactly; renaming that method or changing its parameters breaks the
        // native lookup.
        JDocument.setDcCallBackParams(instance,
                "onDocumentCallBack", /* method name */
                "(IILjava/lang/String;I)V"); /* function sign */
    }


    /**
     * Called by the native whiteboard engine (registered by name in init) with the answer to a
     * request: the callback registered under its serial number gets the result code.
     */
    public void onDocumentCallBack(int event, int serialNum, String data, int code) {
        Logger.debug(TAG, "onDocumentCallBack event %d serialNum %d code %d", event, serialNum, code);
        deliverResult(serialNum, code);
    }

    /** Hands a request's result code to the callback registered under its serial number (documents and rooms). */
    static void deliverResult(int serialNum, int code) {
        // An unknown serial number, such as one already delivered or never registered because the
        // request failed, is ignored.
        final CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallbacks().get(serialNum);
        if (entry == null) {
            return;
        }
        // Removing the entry before posting makes every callback fire at most once, even if the
        // engine repeats the serial number.
        CallbackRegistry.getCallbacks().remove(serialNum);
        final ECWBSSError error = SdkUtils.errorFromCode(code);
        // A zero delay still moves the callback off the native caller's thread onto the runner.
        // Only ScaleCallback and ZoomCallback entries are invoked; an entry holding a null or any
        // other callback is dropped without a call.
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (entry.callback instanceof DocumentOps.ScaleCallback) {
                    ((DocumentOps.ScaleCallback) entry.callback).onResult(error);
                } else if (entry.callback instanceof DocumentOps.ZoomCallback) {
                    ((DocumentOps.ZoomCallback) entry.callback).onResult(error);
                }
            }
        }, 0L);
    }

}
