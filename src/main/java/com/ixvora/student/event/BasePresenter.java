/*
 * Presenter base that holds its view through a weak reference and collects Rx subscriptions in a
 * CompositeDisposable created on first use. detachView clears the subscriptions and drops the
 * view, so getView returns null before attach and after detach.
 */
package com.ixvora.student.event;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends MvpView> {
    private WeakReference<V> mViewRef;
    private CompositeDisposable mComDisposable;


    /**
     * 绑定view
     *
     * @param view view
     */
    public void attachView(V view) {
        // The weak reference lets the view be garbage collected while still attached, in which
        // case getView returns null.
        mViewRef = new WeakReference<>(view);
    }


    /**
     * 解除绑定view
     */
    public void detachView() {
        // Subscriptions are cleared first so they stop before the view is released.
        unSubscribe();
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }


    /**
     * 获取绑定的view
     */
    public V getView() {
        if (mViewRef == null) {
            return null;
        }
        return mViewRef.get();
    }



    /**  rx Disposible  相关方法  **/

    /**
     * 添加到Disposable
     * @param disposable Disposable
     */
    protected void addSubscrebe(Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }



    /**
     * 停止事件分发
     */
    protected void unSubscribe() {
        if (mComDisposable != null) {
            // clear, unlike dispose, keeps the container usable, so subscriptions can be added
            // again after a detach.
            mComDisposable.clear();
        }
    }


}
