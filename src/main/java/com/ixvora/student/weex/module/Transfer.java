/*
 * Forwards Weex upload and download requests to the shared TransferModule singleton and passes
 * each result back to JavaScript through the supplied callback.
 */
package com.ixvora.student.weex.module;

import com.nat.transfer.ModuleResultListener;
import com.nat.transfer.TransferModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class Transfer extends WXModule {
    //上传
    @JSMethod
    public void upload(String path,final JSCallback callback) {
        TransferModule.getInstance().upload(path, new ModuleResultListener() {
            @Override
            public void onResult(Object result) {
                // invokeAndKeepAlive keeps the callback usable, so the listener can deliver more
                // than one result to JavaScript.
                callback.invokeAndKeepAlive(result);
            }
        });
    }

    //下载
    @JSMethod
    public void download(String key, final JSCallback callback) {
        TransferModule.getInstance().download(key, new ModuleResultListener() {
            @Override
            public void onResult(Object result) {
                // Keeps the callback alive in the same way as upload.
                callback.invokeAndKeepAlive(result);
            }
        });
    }
}
