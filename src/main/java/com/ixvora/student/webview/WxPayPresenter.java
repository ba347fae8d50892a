/*
 * Asks the server to verify a payment through the verifyWeixinPay service call and hands the
 * returned WxPayParams to the attached view. pay builds a map with the stored session id and the
 * verification string, lets NetworkManager turn it into the request map, and runs the request
 * through NetworkManager's RxJava helper. On success the view's loading indicator is hidden and
 * the params travel to the view as a Message2. On error the loading is hidden and the exception
 * goes to BaseApplication's shared handler.
 */
package com.ixvora.student.webview;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.api.MyInfoApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.user.model.WxPayParams;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WxPayPresenter extends PayPresenter {

    private MyInfoApi.MyInfoService apiService;

    public WxPayPresenter() {
        apiService = MyInfoApi.getMyInfoService();
    }

    @Override
    public void pay(String verifyStr) {
        Map<String,String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("verifyStr",verifyStr);
        Observable<WxPayParams> observable = apiService.verifyWeixinPay(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<WxPayParams>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(WxPayParams data) {
                handlePayParams(data);
            }

            public void handlePayParams(WxPayParams wxPayParams) {
                // The response can arrive after the view has detached, so a null view drops the
                // result instead of throwing.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                Message2 message = Message2.obtain(getView());
                // what = 1 tags the message that carries WxPayParams; the receiving view's
                // handleMessage must test for this value.
                message.what = 1;
                message.obj = wxPayParams;
                message.send();
            }

            @Override
            public void onRequestError(IxleriaException error) {
                // Same detach guard as on success: without a view there is nothing to hide, so the
                // error is dropped too.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }
}
