package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.SdkCore;
import com.syrenor.wbsssdk.core.jni.JDocument;
import com.syrenor.wbsssdk.logging.Logger;

public class DocumentImpl {
    private static final String TAG = Logger.tagFor(DocumentImpl.class);
    private static DocumentImpl instance;
    
    /**
     * Read once when the singleton is constructed; a later change in SdkContext is not picked up
     * here.
     */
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
        // Creates the instance first so the object handed to native code is not null.
        getInstance();
        Logger.debug(TAG, "DocumentImpl init called");
        // Native code calls onDocumentCallBack on this object as void (int, int, String, int).
        // Renaming the method or changing its parameters breaks the lookup.
        JDocument.setDcCallBackParams(instance,
                "onDocumentCallBack", /* method name */
                "(IILjava/lang/String;I)V"); /* function sign */
    }

}
