/*
 * Adapts RxJava Observer events to a RequestListener. A non-null item becomes onRequestSuccess,
 * and a null item or an error becomes requestError with an IxleriaException. Completion becomes
 * onRequestComplete. A null listener turns every event into a no-op.
 */
package net.ixleria.lib.net;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Response;

class RequestObserver<M> implements Observer<M> {
    private RequestListener listener;

    RequestObserver(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        if (listener == null) {
            return;
        }
        // KooThrowable is classified by its cause. SocketTimeoutException and
        // SSLHandshakeException are IOException subtypes, and ConnectException is a
        // SocketException. The specific checks must therefore stay ahead of the IOException
        // branch, or all of these would get the general network message.
        if (e instanceof KooThrowable) {
            Throwable throwable = ((KooThrowable) e).getCause();
            if (throwable instanceof SocketException) {
                listener.requestError(new IxleriaException("连接异常,请检查网络连接10002", e));
            } else if (throwable instanceof SSLHandshakeException) {
                listener.requestError(new IxleriaException("连接异常10001", e));
            } else if (throwable instanceof SocketTimeoutException) {
                listener.requestError(new IxleriaException("请求超时,请稍后重试10003", e));
            } else if (throwable instanceof IOException) {
                listener.requestError(new IxleriaException("网络异常,请检查网络连接10000", e));
            } else {
                listener.requestError(new IxleriaException("请求错误", e));
            }
        } else if (e instanceof HttpException) {
            // HttpException carries the HTTP response, and its status becomes the error code. For
            // example, a 404 response gives errorCode 404.
            Response response = ((HttpException) e).response();
            int code = response.code();
            listener.requestError(new IxleriaException(code, "网络服务异常:code:" + code, e));
        } else {
            listener.requestError(new IxleriaException("请求错误", e));
        }
    }

    @Override
    public void onComplete() {
        if (listener == null) {
            return;
        }
        // This runs only when the stream ends normally. Under the Observer contract an error ends
        // the stream through onError instead, so a failed request never reaches onRequestComplete
        // here.
        listener.onRequestComplete();
    }

    @Override
    public void onNext(M m) {
        if (listener == null) {
            return;
        }
        if (m == null) {
            listener.requestError(new IxleriaException("操作失败"));
        } else {
            listener.onRequestSuccess(m);
        }
    }
}
