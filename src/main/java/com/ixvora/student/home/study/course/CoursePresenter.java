/*
 * Loads course-tab data for the view and sends each outcome to it as a Message2. Most calls use
 * the same shape: a parameter map, passed through getRequestMap, drives one CourseApi request, and
 * each result code in what corresponds to a single request outcome. The list, outline and task
 * loads take the other route: a ResultCallback-based loader inside Observable.create, whose
 * success reaches the view on the main thread and whose failure is posted there separately. The
 * only state shared across calls is the static loadingCount. showCourseList runs in two stages: it
 * compresses images first, then sends the multipart upload from the main-thread subscriber.
 */
package com.ixvora.student.home.study.course;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.data.CourseListRepository;
import com.ixvora.student.home.study.course.outline.CourseOutlineRepository;
import com.ixvora.student.home.study.course.outline.task.CourseTaskLoader;
import com.ixvora.student.model.AttendanceResponse;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.model.CourseSubjectResponse;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.model.HomeWorkStatusResponse;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.LiveReplayResponse;
import com.ixvora.student.model.LiveResponse;
import com.ixvora.student.model.RecentLiveResponse;
import com.ixvora.student.model.WorkInfoResponse;
import com.ixvora.student.model.WxCallBackResponse;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for the course tab. Each method runs one request or load and reports the outcome to
 * the view as a Message2 whose what field carries a result code. Server calls go through
 * NetworkManager.requestByRxJava with the sid in the request map. Repository and loader calls are
 * wrapped in Observable.create and subscribed on Schedulers.io().
 */
public class CoursePresenter extends CourseListPresenter {

    /**
     * 加载中数量
     */
    public static int loadingCount = 0;

    /**
     * 加载课程列表，isLoading 为 true 时重置加载中数量
     */
    @Override
    public void setLoadingState(boolean isLoading, int pullToFlag) {
        // A true isLoading sets the counter to 1 instead of adding to it, so a fresh load drops
        // any count left over from earlier ones. A false isLoading leaves the count as it is.
        if (isLoading) {
            loadingCount = 1;
        }
        // Only success flows through the emitter. Failures are handled inside the callback and
        // never reach emitter.onError, so this stream has no error or completion signal and the
        // subscriber below sees successes only.
        Observable<CourseListResponse> observable =
                Observable.create(new ObservableOnSubscribe<CourseListResponse>() {

                    @Override
                    public void subscribe(final ObservableEmitter<CourseListResponse> emitter) throws Exception {
                        // A new repository is built on every call, keyed to the user id read at
                        // subscribe time on the io thread.
                        CourseListRepository repository = new CourseListRepository(AppPrefs.getUserId());
                        repository.load(new ResultCallback<CourseListResponse>() {

                            @Override
                            public void onSuccess(CourseListResponse data) {
                                // The disposed check drops any result that arrives after this
                                // subscription has been disposed, so a late load cannot reach a
                                // view that is already gone.
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onNext(data);
                                }
                            }

                            @Override
                            public void onError(final IxleriaException error) {
                                // subscribe() runs on Schedulers.io(), so this callback can arrive
                                // off the main thread. The view is touched only after posting to
                                // the main thread.
                                AndroidSchedulers.mainThread()
                                        .createWorker()
                                        .schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The view can be detached between posting and
                                                // running, so a null view skips both the toast and
                                                // the failure code.
                                                if (getView() == null) {
                                                    return;
                                                }
                                                getView().toast(error.getErrorMessage());
                                                Message2 msg = Message2.obtain(getView());
                                                msg.what = 20019;
                                                msg.send();
                                            }
                                        });

                            }
                        }, isLoading, pullToFlag);
                    }
                });

        // The result is moved to the main thread before the subscriber touches the view. The
        // subscription goes to addSubscrebe twice: once from doOnSubscribe while subscribing
        // starts, and once as the disposable that subscribe returns.
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) {

                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CourseListResponse>() {

                    @Override
                    public void accept(CourseListResponse data) {
                        Message2 msg = Message2.obtain(getView());
                        msg.obj = data;
                        // The flag picks the result code and is also echoed in extra. For example,
                        // pullToFlag 4 gives what 20007 with extra 4, and pullToFlag 1 gives what
                        // 20002 with extra 1.
                        if (pullToFlag == 4) {
                            msg.what = 20007;
                        } else {
                            msg.what = 20002;
                        }
                        msg.extra = pullToFlag;
                        msg.send();
                        getView().hideLoading();
                        // Each delivered list lowers the counter, and the guard stops it at 0.
                        // Starting from 1, the first emission brings it to 0, and later emissions
                        // leave it at 0.
                        if (loadingCount > 0) {
                            loadingCount--;
                        }
                    }
                }));
    }


    @Override
    public void loadCourses() {
        // The request carries only the sid before getRequestMap. Success sends 20003 with the
        // response, and failure toasts and sends 20016.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<RecentLiveResponse> observable =
                CourseApi.getCourseService().getRecentLive(NetworkManager.getInstance(K12App.getBaseApplication()
                ).getRequestMap(map));
        // onRequestPre and onRequestComplete are empty, so this request neither shows nor hides a
        // loading indicator by itself.
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onRecentLive((RecentLiveResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // When the view is detached, the failure is dropped silently with no toast or
                // code.
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                msg.what = 20016;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            // This helper is called only from requestSuccess and passes the response through
            // unchanged as obj.
            public void onRecentLive(RecentLiveResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20003;
                msg.obj = response;
                msg.send();
            }
        });
    }


    @Override
    public void refreshCourses() {
        // This works the same way as loadCourses but asks for the subject list. Success sends
        // 20001. Failure sends 20000, the same code that openResource, showCourseTitle,
        // showCourseNotice and the task-load failure send, so the code alone does not tell the
        // view which request failed.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<CourseSubjectResponse> observable =
                CourseApi.getCourseService().getSubjectList(NetworkManager.getInstance(K12App.getBaseApplication()
                ).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onSubjects((CourseSubjectResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                msg.what = 20000;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            public void onSubjects(CourseSubjectResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20001;
                msg.obj = response;
                msg.send();
            }
        });
    }

    @Override
    public void showProgress(final String url, final int isReset) {
        // The outline repository is built from url and isReset, and loadOutline is always called
        // with true here. Success sends 20004 with the outline. Failure hides loading and sends
        // 20020 without a toast.
        addSubscrebe(
                Observable.create(new ObservableOnSubscribe<CourseOutLineResponse>() {

                    @Override
                    public void subscribe(final ObservableEmitter<CourseOutLineResponse> emitter) {

                        CourseOutlineRepository repository = new CourseOutlineRepository(url, isReset);
                        repository.loadOutline(new ResultCallback<CourseOutLineResponse>() {

                            @Override
                            public void onSuccess(CourseOutLineResponse data) {
                                if (emitter != null) {
                                    emitter.onNext(data);
                                }
                            }

                            @Override
                            public void onError(final IxleriaException error) {
                                // As in setLoadingState, the failure is posted to the main thread
                                // before the view is touched, because the loader runs under
                                // Schedulers.io().
                                AndroidSchedulers.mainThread()
                                        .createWorker()
                                        .schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                getView().hideLoading();
                                                Message2 msg = Message2.obtain(getView());
                                                msg.what = 20020;
                                                msg.send();
                                            }
                                        });
                            }
                        }, true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(new Consumer<CourseOutLineResponse>() {
                            @Override
                            public void accept(CourseOutLineResponse result) {

                                Message2 msg = Message2.obtain(getView());
                                msg.what = 20004;
                                msg.obj = result;
                                msg.send();
                            }
                        }));

    }

    @Override
    public void reportPlaybackEvent(final String url, final int courseId, final int level, final int isReset) {
        // The task loader gets url, courseId, level and isReset, and is then loaded with true.
        // Success arrives as 20015 with the CourseTaskResponse.
        Observable<CourseTaskResponse> observable =
                Observable.create(new ObservableOnSubscribe<CourseTaskResponse>() {

                    @Override
                    public void subscribe(final ObservableEmitter<CourseTaskResponse> emitter) throws Exception {
                        CourseTaskLoader loader = new CourseTaskLoader(url, courseId, level, isReset);
                        loader.load(new ResultCallback<CourseTaskResponse>() {

                            @Override
                            public void onSuccess(CourseTaskResponse data) {
                                if (emitter != null) {
                                    emitter.onNext(data);
                                }
                            }

                            @Override
                            public void onError(final IxleriaException error) {
                                AndroidSchedulers.mainThread()
                                        .createWorker()
                                        .schedule(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // On failure, 20000 is sent first. The loading
                                                // indicator is then hidden and the error message
                                                // toasted, in that order.
                                                Message2 msg = Message2.obtain(getView());
                                                msg.what = 20000;
                                                msg.send();
                                                getView().hideLoading();
                                                getView().toast(error.getErrorMessage());

                                            }
                                        });
                            }
                        }, true);
                    }
                });
        // Unlike the list load, there is no doOnSubscribe here, so only the disposable that
        // subscribe returns is registered with addSubscrebe.
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<CourseTaskResponse>() {

                    @Override
                    public void accept(CourseTaskResponse result) {
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 20015;
                        msg.obj = result;
                        msg.send();
                    }
                }));
    }

    @Override
    public void openResource(String orderNo, int productId, String liveResourceIds) {
        // This asks for homework status for one order, product and set of live resource ids.
        // Success sends 20027 with the response, and failure toasts and sends 20000.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("orderNo", orderNo);
        // Numeric ids become decimal strings in the map; for example, productId 57 is sent as
        // "57".
        map.put("productId", String.valueOf(productId));
        map.put("liveResourceIds", liveResourceIds);
        Observable<HomeWorkStatusResponse> observable =
                CourseApi.getCourseService().getHomeworkStatus(NetworkManager.getInstance(K12App
                        .getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onHomeWorkStatus((HomeWorkStatusResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                msg.what = 20000;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            public void onHomeWorkStatus(HomeWorkStatusResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20027;
                msg.obj = response;
                msg.send();
            }
        });
    }

    @Override
    public void showCourseTitle(int productId, String productName) {
        // This asks for lesson attendance. Success sends 20010 with the AttendanceResponse, and
        // failure toasts and sends 20000.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("orderNo", productName);
        map.put("productId", String.valueOf(productId));
        Observable<AttendanceResponse> observable =
                CourseApi.getCourseService().getLessonAttendance(NetworkManager.getInstance(K12App.getBaseApplication()
                ).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onAttendance((AttendanceResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                msg.what = 20000;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            public void onAttendance(AttendanceResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20010;
                msg.obj = response;
                msg.send();
            }
        });
    }


    @Override
    public void updateCourseStatus(int lessonId, int producerId) {
        // This calls gotoLive with the lesson and producer ids. Success sends 20011 with the
        // LiveResponse, and failure toasts and sends 20012.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("lessonId", String.valueOf(lessonId));
        map.put("producetId", String.valueOf(producerId));
        Observable<LiveResponse> observable =
                CourseApi.getCourseService().gotoLive(NetworkManager.getInstance(K12App.getBaseApplication()
                ).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onLive((LiveResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                msg.what = 20012;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            public void onLive(LiveResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20011;
                msg.obj = response;
                msg.send();
            }
        });
    }


    @Override
    public void openReplay(LiveReplayBundle bundle) {
        // Four bundle fields, together with the sid, form the replay request: lessonId, liveId,
        // orderNo and productId.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("lessonId", String.valueOf(bundle.lessonId));
        map.put("liveId", String.valueOf(bundle.liveId));
        map.put("orderNo", bundle.orderNo);
        map.put("productId", String.valueOf(bundle.productId));
        Observable<LiveReplayResponse> observable =
                CourseApi.getCourseService().getLiveReplay(NetworkManager.getInstance(K12App
                        .getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onReplay((LiveReplayResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());
                Message2 msg = Message2.obtain(getView());
                // Replay failure has its own code, 14, which keeps it apart from the shared 20000.
                msg.what = 20014;
                msg.send();
            }

            @Override
            public void onRequestComplete() {

            }

            public void onReplay(LiveReplayResponse response) {
                Message2 msg = Message2.obtain(getView());
                msg.what = 20013;
                // The original bundle goes back in extra next to the response in obj, so the view
                // gets both the request input and the replay result in one message.
                msg.extra = bundle;
                msg.obj = response;
                msg.send();
            }
        });
    }

    @Override
    public void showCourseTeacher(final int type, final String appId, String secret) {
        // A detached view means no loading indicator is shown and no token request is sent.
        if (getView() == null) {
            return;
        }
        // Only the error path of this request hides the indicator shown here. On success the token
        // is handed to the view while loading stays visible; updateCourseItem hides it on both its
        // paths.
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        // This map goes straight to getWxAccessToken without getRequestMap and without a sid,
        // unlike the other requests here.
        map.put("grant_type", "client_credential");
        map.put("appid", appId);
        map.put("secret", secret);
        Observable<WxCallBackResponse> observable =
                CourseApi.getCourseService().getWxAccessToken(map);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onWxToken((WxCallBackResponse) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }

            /**
             * 获取token
             */
            public void onWxToken(WxCallBackResponse response) {
                // The token string is sent as obj. Type 1 gives what 10064 and type 2 gives 10067;
                // no branch sets what for any other type.
                if (getView() == null) {
                    return;
                }
                Message2 msg = Message2.obtain(getView());

                if (type == 1) {
                    msg.what = 10064;
                } else if (type == 2) {
                    msg.what = 10067;
                }
                msg.obj = response.getAccess_token();
                msg.send();
            }
        });
    }


    /**
     * 刷新服务器关注状态
     */
    @Override
    public void updateCourseItem(final int type, String appId, String accessToken) {
        // A detached view skips the request entirely. Otherwise the sid, the appId value under
        // openid, a fixed type of 101 and the access token are sent through getRequestMap.
        if (getView() == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("openid", appId);
        map.put("type", String.valueOf(101));
        map.put("access_token", accessToken);
        Observable<BaseResponseMode> observable =
                CourseApi.getCourseService().sendWxTemplate(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object resultModel) {
                onBound((BaseResponseMode) resultModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                // On failure the indicator is hidden but no message is sent, so the view gets no
                // result code for this case.
                getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }

            // On success the loading indicator is hidden and a code chosen by type is sent with no
            // obj. Type 1 gives 10063 and type 2 gives 10066.
            public void onBound(BaseResponseMode result) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                Message2 msg = Message2.obtain(getView());
                if (type == 1) {
                    msg.what = 10063;
                } else if (type == 2) {
                    msg.what = 10066;
                }
                msg.send();
            }
        });

    }

    /**
     * Compresses the images on Schedulers.io(), then uploads the file parts together with the form
     * fields from the main-thread subscriber.
     */
    @Override
    public void showCourseList(List<String> filePath, int aid, int resId, String orderNo, int productId,
            String delResourceIds) {
        // 先把文件转成表单分片，再连同参数一起上传
        Observable<List<MultipartBody.Part>> observable =
                Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {

                    @Override
                    public void subscribe(final ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                        // Each path is compressed in turn, and any path for which
                        // compressImageFile returns null is skipped. For example, three paths with
                        // one failed compression give two file parts, all under the same form name
                        // "file".
                        List<MultipartBody.Part> list = new ArrayList<>();
                        if (filePath != null) {
                            for (String path : filePath) {
                                File file = StorageUtils.compressImageFile(path);
                                if (file == null) {
                                    continue;
                                }
                                RequestBody requestFile =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                MultipartBody.Part body =
                                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                                list.add(body);
                            }
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onNext(list);
                            }
                        } else {
                            // With a null filePath an empty list is emitted, so the upload still
                            // runs and carries only the form fields added in the subscriber.
                            emitter.onNext(list);
                        }
                    }
                });

        // As in setLoadingState, the subscription goes to addSubscrebe both from doOnSubscribe and
        // as the returned disposable.
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) {

                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<MultipartBody.Part>>() {

                    @Override
                    public void accept(List<MultipartBody.Part> parts) {
                        // The form fields are built on the main thread after compression finishes:
                        // aid goes under liveId, resId under liveLessonResourceId and
                        // delResourceIds under delFiles.
                        Map<String, String> map = new HashMap<>();
                        map.put("sid", AppPrefs.getSid());
                        map.put("liveId", aid + "");
                        map.put("liveLessonResourceId", resId + "");
                        map.put("productId", productId + "");
                        map.put("orderNo", orderNo);
                        map.put("delFiles", delResourceIds);
                        // Every entry of the final request map becomes a plain form-data part
                        // appended to the list that already holds the files, so the field parts
                        // come after the file parts in the request.
                        for (Map.Entry<String, String> entry : NetworkManager.getInstance(K12App.getBaseApplication())
                                .getRequestMap(map)
                                .entrySet()) {
                            MultipartBody.Part body = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue());
                            parts.add(body);
                        }
                        Observable<BaseResponseMode> uploadObservable =
                                CourseApi.getCourseService().uploadWorkResource(
                                        parts);
                        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(uploadObservable, new BaseResponseCallback() {

                            @Override
                            public void onRequestPre() {

                            }

                            @Override
                            public void requestSuccess(Object resultModel) {
                                onUploaded((BaseResponseMode) resultModel);
                            }

                            @Override
                            public void onRequestError(IxleriaException e) {
                                if (getView() == null) {
                                    return;
                                }
                                getView().hideLoading();
                                getView().toast(e.getMessage());

                                Message2 msg = Message2.obtain();
                                msg.what = 20021;
                                getView().handleMessage(msg);
                            }

                            @Override
                            public void onRequestComplete() {

                            }

                            // Success also goes directly through handleMessage, as 20017 with no
                            // obj, and leaves the loading indicator as it is.
                            public void onUploaded(BaseResponseMode result) {
                                if (getView() == null) {
                                    return;
                                }
                                Message2 msg = Message2.obtain();
                                msg.what = 20017;
                                getView().handleMessage(msg);
                            }
                        });
                    }
                }));

    }

    @Override
    public void openCoursePlayback(int liveId, int recordId, int sourceType, String orderNo,
            int productId) {
        // This uses a raw Map and the same resource keys as the upload, plus resourceType taken
        // from sourceType.
        Map map = new HashMap();
        map.put("sid", AppPrefs.getSid());
        map.put("liveId", liveId + "");
        map.put("liveLessonResourceId", String.valueOf(recordId));
        map.put("resourceType", String.valueOf(sourceType));
        map.put("productId", productId + "");
        map.put("orderNo", orderNo);
        Observable<BaseResponseMode> observable =
                CourseApi.getCourseService().getResourceInfo(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object obj) {
                onPlaybackReported((BaseResponseMode) obj);
            }

            // On failure the toast goes through K12App.toast rather than the view, and no result
            // code is sent.
            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                K12App.toast(e.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }

            // The body is empty, so a successful request produces no message to the view.
            public void onPlaybackReported(BaseResponseMode result) {

            }
        });
    }

    @Override
    public void showCourseNotice(int liveId, int recordId, String orderNo, int productId) {
        // This asks for work info for one live resource. Success sends 20018 with the result
        // through handleMessage, and failure toasts through the app and sends 20000 the same way.
        Map map = new HashMap();
        map.put("sid", AppPrefs.getSid());
        map.put("liveId", liveId + "");
        map.put("liveLessonResourceId", String.valueOf(recordId));
        map.put("productId", productId + "");
        map.put("orderNo", orderNo);
        Observable<WorkInfoResponse> observable =
                CourseApi.getCourseService().getWorkInfo(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object obj) {
                onWorkInfo((WorkInfoResponse) obj);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                K12App.toast(e.getErrorMessage());

                Message2 msg = Message2.obtain();
                msg.what = 20000;
                getView().handleMessage(msg);
            }

            @Override
            public void onRequestComplete() {

            }

            public void onWorkInfo(WorkInfoResponse result) {
                if (getView() == null) {
                    return;
                }
                Message2 msg = Message2.obtain();
                msg.obj = result;
                msg.what = 20018;
                getView().handleMessage(msg);
            }
        });
    }
}
