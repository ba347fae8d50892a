/*
 * Callback that receives either the loaded Bitmap or the failure cause of an asynchronous image
 * download.
 */
package cn.galsalor.classinsdk.loader;

import android.graphics.Bitmap;

public interface IClassInCallBack {
    void onSuccess(Bitmap bitmap);
    void onFail(Throwable throwable);
}
