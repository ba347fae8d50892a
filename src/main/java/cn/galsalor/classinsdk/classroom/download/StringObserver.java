/*
 * Turns the body of a fetchText download into a UTF-8 string for a TextCallback. It registers its
 * Disposable with the RequestManager under the request key so that the fetch can be cancelled.
 */
package cn.galsalor.classinsdk.classroom.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

// String类型数据请求
class StringObserver implements Observer {

    final RequestManager manager;
    final String key;

    final TextCallback callback;

    private boolean failed;

    StringObserver(RequestManager manager, String key, TextCallback callback){
        this.manager = manager;
        this.key = key;
        this.callback = callback;
    }

    /**
     * Reads the whole body at once. An IOException sets failed, so onComplete will not call
     * callback.onComplete after onFailure.
     */
    public void readBody(ResponseBody body){
        byte[] buff;
        try {
            buff = body.bytes();
            callback.onText(new String(buff,Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            callback.onFailure(e.toString());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.put(this.key, d);
    }

    @Override
    public void onNext(Object value) {
        readBody((ResponseBody) value);
    }

    /**
     * onComplete does not follow an error, so here onFailure is the last callback.
     */
    @Override
    public void onError(Throwable t) {
        callback.onFailure(t.toString());

    }

    @Override
    public void onComplete() {
        if (!failed) {
            callback.onComplete();
        }
    }
}
