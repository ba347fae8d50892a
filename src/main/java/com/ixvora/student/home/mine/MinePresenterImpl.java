/*
 * Fetches the current user's info from the server and fans it out. Each URL the response lists is
 * saved into AppPrefs by its type code, and the whole response is then posted to the attached view
 * as a Message2 with what = 1. The service is obtained once in the constructor. Each loadMineInfo
 * call sends one request through NetworkManager with the stored sid, and the callbacks re-check
 * the view because it can detach while the request is in flight.
 */
package com.ixvora.student.home.mine;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.K12App;
import com.ixvora.student.api.MyInfoApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.MyInfoResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class MinePresenterImpl extends MinePresenter {
    private MyInfoApi.MyInfoService apiService;

    public MinePresenterImpl() {
        apiService = MyInfoApi.getMyInfoService();
    }

    @Override
    public void loadMineInfo() {
        // With no attached view there is nothing to update, so no request is sent.
        if (getView() == null) {
            return;
        }
        //请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // getRequestMap turns the sid map into the final request parameters before the service
        // builds the Observable.
        Observable<MyInfoResponse> observable = apiService.getMyInfo(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<MyInfoResponse>() {
            @Override
            public void requestSuccess(MyInfoResponse response) {
                // The response arrives asynchronously, so the view may have detached by now.
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Types not matched below fall into default and are ignored. For example, type "6"
                // sets the share URL, info and title together, while type "9" changes nothing.
                if (response != null && response.getObj() != null && response.getObj().getUrls() != null) {
                    for (MyInfoResponse.ObjectBean.UrlBean urlBean : response.getObj().getUrls()) {
                        switch (urlBean.getType()) {
                            case "1": //我的订单
                                AppPrefs.setH5MyOrderUrl(urlBean.getValue());
                                break;
                            case "2": //我的快递
                                AppPrefs.setH5AppExpressUrl(urlBean.getValue());
                                break;
                            case "3": //优惠劵
                                AppPrefs.setH5MyAccountCoupon(urlBean.getValue());
                                break;
                            case "4": //意见反馈
                                AppPrefs.setWeexFeedback(urlBean.getValue());
                                break;
                            case "5": //客户中心
                                AppPrefs.setH5AskUrl(urlBean.getValue());
                                break;
                            case "6": //分享
                                AppPrefs.setH5ShareUrl(urlBean.getValue());
                                AppPrefs.setH5ShareInfo(urlBean.getInfo());
                                AppPrefs.setH5ShareTitle(urlBean.getTitle());
                                break;
                            case "7": //意见反馈列表
                                AppPrefs.setWeexMyFeedback(urlBean.getValue());
                                break;
                            default:
                                break;
                        }
                    }
                }
                // This is sent even when the response or its object is null, so the receiver must
                // cope with a null obj; MyFragment.handleMessage checks for it.
                Message2 message = Message2.obtain(getView());
                message.what = 1;
                message.obj = response;
                message.send();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Error reporting is handed to BaseApplication.dealWithException after the loading
                // indicator is hidden.
                BaseApplication.dealWithException(e);
            }

            @Override
            public void onRequestPre() {

            }
        });
    }
}
