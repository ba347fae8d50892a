/*
 * Loads the cached-course download data for the cache screen and changes it, and reports each
 * result to the view as a Message2 with a numeric what code. The codes are 20000 for a failed
 * replay request, 20005 for the replay list, 20006 for unfinished tasks, 20008 after deletions,
 * and 20009 for completed products or lessons. The replay request goes through NetworkManager with
 * a callback. Local queries run in Observable.create blocks on the io scheduler and deliver their
 * results on the main thread. Task changes go through RxTasks.bindValue as a produce step and a
 * consume step, every resulting subscription is handed to addSubscrebe, and the only state the
 * methods share is the view from getView().
 */
package com.ixvora.student.cache;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.data.UserProductQuery;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CachePresenter2 extends CachePresenter {
    @Override
    void loadLessonReplays(int productId, String orderNo) {
        // The product id becomes a string by concatenation, so 12 is sent as "12", next to the
        // session id from AppPrefs and the order number as given.
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("productId", "" + productId);
        params.put("orderNo", orderNo);
        // The raw params go through the manager's getRequestMap before the service call; the
        // Observable is not subscribed here but handed to requestByRxJava together with the
        // callback.
        Observable<CacheListResponse> task = CourseApi.getCourseService().getProductReplayList(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(task, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object bean) {
                // The bean is cast to CacheListResponse, the type the service Observable declares.
                postCacheList((CacheListResponse) bean);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // When no view is attached at failure time, nothing is shown and no message is
                // sent.
                if (getView() == null) {
                    return;
                }
                getView().toast(e.getErrorMessage());

                // Besides the toast, code 20000 is sent so the view can react to the failure apart
                // from the message text.
                Message2 message = Message2.obtain(getView());
                message.what = 20000;
                message.send();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            // Sends the response under code 20005 with the whole response as obj.
            private void postCacheList(CacheListResponse bean) {
                Message2 message = Message2.obtain(getView());
                message.what = 20005;
                message.obj = bean;
                message.send();
            }
        });
    }

    @Override
    void loadCacheList() {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<K12DownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<K12DownLoadInfo>> e) throws Exception {
                // Reads the current user's unfinished download tasks off the main thread.
                List<K12DownLoadInfo> data = DownloadHelper.findUnfinishedTasks(AppPrefs.getUserId());
                for (K12DownLoadInfo info : data) {
                    // hasActiveTasks is asked once per entry. When no task is running, entries
                    // still marked STARTED or WAIT are set to PAUSED before they reach the view.
                    // For example, with no active task a WAIT entry arrives as PAUSED, while with
                    // an active task every state passes through unchanged.
                    if (!DownloadHelper.hasActiveTasks()) {
                        if (info.getDownloadState() == DownLoadTaskState.STARTED.value
                                || info.getDownloadState() == DownLoadTaskState.WAIT.value) {
                            info.setDownloadState(DownLoadTaskState.PAUSED.value);
                        }
                    }
                }
                // onNext is called once with the whole list, and no onComplete is emitted.
                if (e != null) {
                    e.onNext(data);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The upstream disposable is handed to addSubscrebe as soon as the
                        // subscription starts, in addition to the one that subscribe returns.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<K12DownLoadInfo>>() {
                    @Override
                    public void accept(List<K12DownLoadInfo> data) throws Exception {
                        postDownloadList(data);
                    }
                }));
    }

    /**
     * Sends the unfinished tasks under code 20006 with the list as obj.
     */
    private void postDownloadList(List<K12DownLoadInfo> data) {
        Message2 message = Message2.obtain(getView());
        message.what = 20006;
        message.obj = data;
        message.send();
    }

    @Override
    public void submitDownload(final List<K12DownLoadInfo> list) {
        // The view is used here without a null check, so this must be called while a view is
        // attached; consume checks again before it hides the loading indicator.
        getView().showLoading();
        addSubscrebe(RxTasks.bindValue(new ValueSource<Object>() {
            @Override
            public Object produce() {
                // Hands the given tasks to DownloadHelper.pauseTasks; consume ignores the returned
                // value.
                DownloadHelper.pauseTasks(list);
                return 1;
            }

            @Override
            public void consume(Object data) {
                if (getView() != null)
                    getView().hideLoading();
            }
        }));
    }

    @Override
    void pauseDownload(final List<K12DownLoadInfo> list) {
        addSubscrebe(RxTasks.bindValue(new ValueSource<Object>() {
            @Override
            public Object produce() {
                // Hands the given tasks to DownloadHelper.addTasks; nothing is reported back to
                // the view.
                DownloadHelper.addTasks(list);
                return 1;
            }

            @Override
            public void consume(Object data) {

            }
        }));
    }

    /**
     * With refresh set, every unfinished task of the user is deleted before the given products
     * are, and that order is kept. Either way the view gets what 20008 carrying force.
     */
    @Override
    void submitDownloadOptions(final List<K12DownLoadInfo> list, final boolean refresh, final boolean force) {
        addSubscrebe(RxTasks.bindValue(new ValueSource<Object>() {
            @Override
            public Object produce() {
                if (refresh) {
                    // With refresh, the unfinished list is fetched from DownloadHelper at this
                    // moment rather than taken from the argument.
                    DownloadHelper.deleteTasks(DownloadHelper.findUnfinishedTasks(AppPrefs.getUserId()));
                }
                // Runs whether or not refresh is set.
                DownloadHelper.deleteCompletedTasks(list);
                return 1;
            }

            @Override
            public void consume(Object data) {
                Message2 message = Message2.obtain(getView());
                message.what = 20008;
                // force is passed through unchanged from the caller.
                message.force = force;
                message.send();
            }
        }));
    }

    @Override
    void submitDownloadWithNetwork(final List<K12DownLoadInfo> list, final boolean force) {
        addSubscrebe(RxTasks.bindValue(new ValueSource<Object>() {
            @Override
            public Object produce() {
                // Only the given tasks are deleted. There is no refresh step as in
                // submitDownloadOptions, but the view still gets the same 20008 message.
                DownloadHelper.deleteTasks(list);
                return 1;
            }

            @Override
            public void consume(Object data) {
                Message2 message = Message2.obtain(getView());
                message.what = 20008;
                message.force = force;
                message.send();
            }
        }));
    }

    @Override
    public void loadByOrderNo(final String orderNo) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<UserProduct>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserProduct>> e) throws Exception {
                // Builds one UserProduct for each completed product of the order, looked up
                // locally by product id.
                List<UserProduct> list = new ArrayList<>();
                List<K12DownLoadInfo> data = DownloadHelper.findCompletedProducts(orderNo);
                UserProductQuery query = new UserProductQuery();
                for (K12DownLoadInfo info : data) {
                    //查询原始Product
                    UserProduct userProduct = query.queryUserProduct(info.getProductId());
                    // Products the query cannot find are skipped. A found product gets the id, its
                    // finished-lesson count for this order narrowed to int, and the download
                    // entry's end time.
                    if (userProduct != null) {
                        userProduct.setProductId(info.getProductId());
                        userProduct.downLoadedCount = (int) DownloadHelper.countFinishedLessons(orderNo, info.getProductId());
                        userProduct.latestDownloadTime = info.getEndTime();
                        // Products with no finished lesson are left out, so a completed entry
                        // whose count is 0 does not appear.
                        if (userProduct.downLoadedCount > 0) {
                            list.add(userProduct);
                        }
                    }
                }
                // Sorts the newest download first, since compare returns 1 when o1 is older and so
                // places it after o2. For end times 100 and 200, the product with 200 comes first.
                // Equal times keep their relative order because Collections.sort is stable.
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByLatestDownloadTime((UserProduct) o1, (UserProduct) o2);
                    }

                    private int compareByLatestDownloadTime(UserProduct o1, UserProduct o2) {
                        if (o1.latestDownloadTime < o2.latestDownloadTime) {
                            return 1;
                        } else if (o1.latestDownloadTime == o2.latestDownloadTime) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                if (e != null) {
                    e.onNext(list);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<UserProduct>>() {
                    @Override
                    public void accept(List<UserProduct> data) throws Exception {
                        Message2 message = Message2.obtain(getView());
                        // Code 20009 carries a List of UserProduct here, while
                        // loadByOrderAndProduct sends the same code with a List of
                        // K12DownLoadInfo, so the receiver must know which call it made.
                        message.what = 20009;
                        message.obj = data;
                        message.send();
                    }
                }));
    }

    @Override
    public void loadByOrderAndProduct(final String orderNo, final int productId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<K12DownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<K12DownLoadInfo>> e) throws Exception {
                // Loads the completed lessons of one product in the order, then attaches each
                // lesson's parts as subInfos, which costs one extra query per lesson.
                List<K12DownLoadInfo> list = DownloadHelper.findCompletedLessons(orderNo, productId);
                for (K12DownLoadInfo info : list) {
                    info.subInfos = DownloadHelper.findLessonParts(orderNo, productId, info.getLessonId());
                }
                if (e != null) {
                    e.onNext(list);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<K12DownLoadInfo>>() {
                    @Override
                    public void accept(List<K12DownLoadInfo> data) throws Exception {
                        Message2 message = Message2.obtain(getView());
                        message.what = 20009;
                        message.obj = data;
                        message.send();
                    }
                }));
    }

    /**
     * Does nothing while any task is active. Otherwise the user's tasks paused for the network are
     * loaded and passed to addTasks.
     */
    @Override
    public void start() {
        //start下载数据
        if (DownloadHelper.hasActiveTasks()) {
            return;
        }
        // The raw ValueSource means consume casts its argument to List<K12DownLoadInfo>, the type
        // produce returns, and that cast is unchecked.
        addSubscrebe(RxTasks.bindValue(new ValueSource() {
            @Override
            public Object produce() {
                return loadNetPausedTasks();
            }

            @Override
            public void consume(Object data) {
                restoreTasks((List<K12DownLoadInfo>) data);
            }

            private List<K12DownLoadInfo> loadNetPausedTasks() {
                return DownloadHelper.findNetPausedTasks(AppPrefs.getUserId());
            }

            private void restoreTasks(List<K12DownLoadInfo> list) {
                DownloadHelper.addTasks(list);
            }

        }));
    }
}
