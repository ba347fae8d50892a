/*
 * Abstract presenter bound to a BaseView; each subclass starts a payment from a verification
 * string passed to pay.
 */
package com.ixvora.student.webview;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

public abstract class PayPresenter extends  BasePresenter<BaseView>{
    public abstract void pay(String verifyStr);
}
