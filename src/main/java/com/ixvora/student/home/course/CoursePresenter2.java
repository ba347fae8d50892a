/*
 * Home course presenter: it loads the grade, the course list, a pop-up activity and cart counts
 * through HomeApi and reports each result to the view as a Message2 with its own what code. Each
 * request puts AppPrefs.getSid() into a parameter map and runs it through
 * NetworkManager.getRequestMap and requestByRxJava. Grade results are saved to AppPrefs and
 * UserStore on a ThreadHelper task. Course responses are stored as JSON in a single greenDAO row
 * that loadCachedCourses reads back. checkGrade reloads courses only when the returned grade
 * differs from the stored one, and every callback checks for a missing view.
 */
package com.ixvora.student.home.course;

import com.google.gson.Gson;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.api.HomeApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.executor.ThreadHelper;
import com.ixvora.student.greendao.CacheDataDao;
import com.ixvora.student.model.ActivityResponse;
import com.ixvora.student.model.CacheData;
import com.ixvora.student.model.CartNumberResponse;
import com.ixvora.student.model.IndexCourseResponse;
import com.ixvora.student.model.IndexGradeResponse;
import com.ixvora.student.model.User;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.GradeCodeMapper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Overrides the data-loading hooks of CoursePresenter. Each request is started here, and its
 * result comes back through a BaseResponseCallback.
 */
public class CoursePresenter2 extends CoursePresenter {

    @Override
    public void loadGrade(String grade, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<IndexGradeResponse> observable = HomeApi.getHomeService().updateGrade(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
                // The view may already be detached when the request starts, so showing the loading
                // indicator is skipped.
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
            }

            @Override
            public void requestSuccess(Object data) {
                handleGradeResult((IndexGradeResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }

            // Hides the loading indicator first, even when the response has no body. A response
            // with a body is sent to the view as 4371, the code checkGrade also uses, and is then
            // saved in the background so the UI does not wait on storage.
            private void handleGradeResult(IndexGradeResponse response) {
                if (getView() != null) {
                    getView().hideLoading();
                }

                if (response == null) {
                    return;
                }

                if (response.getObj() == null) {
                    return;
                }

                Message2 message = Message2.obtain(getView());
                message.what = 4371;
                message.obj = response;
                message.send();

                ThreadHelper.execute(2, () -> saveGrade(response));
            }


            // Stores the grade name and id in AppPrefs and posts 10023 on RxBus. If a user is
            // stored, it also writes the grade code mapped by GradeCodeMapper and the grade name
            // into that user and saves it.
            private void saveGrade(IndexGradeResponse response) {
                AppPrefs.setUserGradeName(response.getObj().getGradeName());
                AppPrefs.setUserGrade(response.getObj().getGradeId());
                RxBus.getInstance().post(Integer.valueOf(10023));
                if (UserStore.loadUser() != null) {
                    User user = UserStore.loadUser();
                    user.setGrade(String.valueOf(GradeCodeMapper.getInstance().getCode(response.getObj().getGradeId())));
                    user.setGrade_name(response.getObj().getGradeName());
                    UserStore.saveUser(user);
                }
            }
        });
    }

    /**
     * When hideLoading is true, the loading indicator is neither shown nor hidden, for refreshes
     * that should not block the screen. Errors still reach the view's onError while it is
     * attached.
     */
    @Override
    public void loadCourses(boolean hideLoading, String grade) {
        Map<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<IndexCourseResponse> observable = HomeApi.getHomeService().getHomeIndex(requestParams);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
                //if not hide loading
                if (!hideLoading) {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLoading();
                }
            }

            @Override
            public void requestSuccess(Object data) {
                handleCourses((IndexCourseResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (!hideLoading) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                }
                if (getView() != null) {
                    getView().onError(e);
                }
            }

            // With a loading indicator requested and the view gone, it returns before sending 4369
            // or caching. When hideLoading is true, the response is always sent and cached.
            private void handleCourses(IndexCourseResponse response) {
                if (response == null) {
                    return;
                }

                if (!hideLoading) {// if not hide loading
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                }

                Message2 message = Message2.obtain(getView());
                message.what = 4369;
                message.obj = response;
                message.send();

                // cache response json data
                ThreadHelper.execute(2, () -> cacheCourses(response));
            }

            /**
             * save course list to local cache
             */
            private void cacheCourses(IndexCourseResponse response) {
                saveCache(response);
            }
        });
    }

    @Override
    public void loadCachedCourses() {
        // Reads the cache on the io scheduler and delivers on the main thread. Both outcomes send
        // code 4370, so the view tells failure apart by a null obj.
        addSubscrebe(Observable.fromCallable(CoursePresenter2::readCachedCourse)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showCourses, this::showError));
    }

    /**
     * 从本地缓存中读取保存的课程数据
     * read course data from local cache
     */
    private static IndexCourseResponse readCachedCourse() throws Exception {
        // Looks up the one row keyed "index_json_data". A missing row or bad JSON makes the
        // callable throw, and RxJava routes that to showError.
        CacheDataDao dao = BaseApplication.getDaoSession().getCacheDataDao();
        CacheData data = dao.queryBuilder().where(CacheDataDao.Properties.Key.eq("index_json_data")).build().unique();
        return new Gson().fromJson(data.getJsonData(), IndexCourseResponse.class);
    }

    private void showCourses(IndexCourseResponse response) throws Exception {
        Message2 message = Message2.obtain(getView());
        message.what = 4370;
        message.obj = response;
        message.send();
    }

    /**
     * Sends code 4370 with a null payload, then logs the error message under this class's simple
     * name.
     */
    private void showError(Throwable throwable) throws Exception {
        Message2 message = Message2.obtain(getView());
        message.what = 4370;
        message.obj = null;
        message.send();

        Logger.logError(CoursePresenter2.class.getSimpleName(), throwable.getMessage());
    }

    @Override
    public void checkGrade(String grade) {
        Map<String, String> params = new HashMap<>();//请求数据参数
        params.put("grade", grade);
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<IndexGradeResponse> observable = HomeApi.getHomeService().switchGrade(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
            }

            @Override
            public void requestSuccess(Object data) {
                handleGradeCheck((IndexGradeResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }

            private void handleGradeCheck(IndexGradeResponse response) {
                // Unlike loadGrade, a missing view here ends handling before the loading indicator
                // is hidden, and nothing is saved.
                if (getView() == null) {
                    return;
                }

                getView().hideLoading();

                if (response == null) {
                    return;
                }

                if (response.getObj() == null) {
                    return;
                }

                if (response.getObj().getGradeId() == AppPrefs.getUserGrade()) {
                    return;
                }

                // 获取对应年级的课程列表数据
                loadCourses(false, String.valueOf(response.getObj().getGradeId()));
                // change grade
                Message2 message = Message2.obtain(getView());
                message.what = 4371;
                message.obj = response;
                message.send();

                //save grade
                ThreadHelper.execute(2, () -> saveGradeLocally(response));
            }

            // Same writes as loadGrade's save, except that no RxBus event is posted.
            private void saveGradeLocally(IndexGradeResponse response) {
                AppPrefs.setUserGradeName(response.getObj().getGradeName());
                AppPrefs.setUserGrade(response.getObj().getGradeId());
                if (UserStore.loadUser() != null) {
                    User user = UserStore.loadUser();
                    user.setGrade(String.valueOf(GradeCodeMapper.getInstance().getCode(response.getObj().getGradeId())));
                    user.setGrade_name(response.getObj().getGradeName());

                    UserStore.saveUser(user);
                }
            }
        });
    }

    /**
     * Deletes every existing row before inserting, so at most one row exists and unique() in
     * readCachedCourse finds a single match. Any exception is only logged, so a failed cache write
     * never reaches the network callbacks.
     */
    private void saveCache(IndexCourseResponse response) {
        try {
            CacheDataDao dao = BaseApplication.getDaoSession().getCacheDataDao();
            CacheData data = new CacheData();
            data.setKey("index_json_data");
            data.setJsonData(new Gson().toJson(response));
            if (dao.count() > 0) {
                dao.deleteAll();
            }
            dao.insert(data);
        } catch (Exception e) {
            Logger.logError("ys", e.getMessage());
        }
    }

    /**
     * Has no loading indicator. The response is forwarded as 4372 without a null check.
     */
    @Override
    public void loadActivity() {
        Map<String, String> params = new HashMap<>();//请求数据参数
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<ActivityResponse> observable = HomeApi.getHomeService().getPopAdvert(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object data) {
                handleActivity((ActivityResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
            }

            private void handleActivity(ActivityResponse response) {
                Message2 message = Message2.obtain(getView());
                message.what = 4372;
                message.obj = response;
                message.send();
            }
        });
    }

    /**
     * Reports an advert id to the server. Success is ignored, and errors only go to
     * dealWithException.
     */
    @Override
    public void submitAdvert(String advert) {
        Map<String, String> params = new HashMap<>();//请求数据参数
        params.put("advertId", advert);
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<BaseResponseMode> observable = HomeApi.getHomeService().reportAdvertLog(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object data) {
                handleAdvertResult((BaseResponseMode) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
            }

            private void handleAdvertResult(BaseResponseMode response) {
            }
        });
    }

    /**
     * Fetches the merged cart count for the device and forwards it as 4373. loadCartCount differs
     * only in its endpoint and its code, 4374.
     */
    @Override
    public void loadCartNumber(String deviceId) {
        Map<String, String> params = new HashMap<>();//请求数据参数
        params.put("deviceId", deviceId);
        params.put("sid", AppPrefs.getSid());
        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<CartNumberResponse> observable = HomeApi.getHomeService().getMergedCartCount(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object data) {
                handleCartNumber((CartNumberResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
            }

            private void handleCartNumber(CartNumberResponse response) {
                Message2 message = Message2.obtain(getView());
                message.what = 4373;
                message.obj = response;
                message.send();
            }
        });
    }

    @Override
    public void loadCartCount(String deviceId) {
        Map<String, String> params = new HashMap<>();//请求数据参数
        params.put("deviceId", deviceId);
        params.put("sid", AppPrefs.getSid());

        Map<String, String> requestParams = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        Observable<CartNumberResponse> observable = HomeApi.getHomeService().getCartCount(requestParams);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object data) {
                handleCartCount((CartNumberResponse) data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                BaseApplication.dealWithException(e);
            }

            private void handleCartCount(CartNumberResponse response) {
                Message2 message = Message2.obtain(getView());
                message.what = 4374;
                message.obj = response;
                message.send();
            }
        });
    }
}
