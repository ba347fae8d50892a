/*
 * Moves a user's data from the older app storage into the current one in two flagged steps.
 * doUpgrade first copies the stored user profile into AppPrefs and the user table. Unless already
 * done, it then fetches the user's started, finished and overdue course lists in parallel; each
 * fetch caches its list and adds its products to a shared name-keyed map. When all three succeed,
 * each finished old lesson is paired with its product by name and with the server's lesson list,
 * and its matching finished slices become completed download entries. A step's flag is set only
 * after its data is written, so a failed step is redone on a later call.
 */
package com.ixvora.student.olddata;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.greendao.UserDao;
import com.ixvora.student.home.study.course.data.CourseListCacheLoader;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.User;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.upgrade.BuglyInitializer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Response;

/**
 * 类描述: 老版本的数据升级成 新版本的数据
 */
public class OldDataUpgrade {

    private static final String TAG = "@@@ OldDataUpgrade";

    /**
     * Maps product name to product. The three course-list requests fill it on io threads at the
     * same time, then the zip step reads it; a product name seen twice keeps whichever was stored
     * last.
     */
    private ConcurrentHashMap<String, UserProduct> maps = new ConcurrentHashMap<>();
    /**
     * Old user profile, parsed from the old preferences once, when the singleton is created; its
     * fields feed saveUserInfo, the lesson request and every migrated entry.
     */
    private UserInfoDataMode userMode = new Gson().fromJson(OldSharedPreferences.getInstance().getUserData(), UserInfoDataMode.class);
    /**
     * Becomes true once an upgrade attempt has ended, whether it succeeded, failed or left work
     * for later; it is never set back to false.
     */
    private boolean isUploadingSuccess;

    /**
     * Returns the one instance, built when OldDataUpgradeHolder is first loaded.
     */
    public static OldDataUpgrade getInstance() {
        return OldDataUpgradeHolder.instance;
    }

    public boolean isUploadingSuccess() {
        return isUploadingSuccess;
    }

    /**
     * User info goes first because it writes the sid into AppPrefs, which request() reads when
     * asking for course lists. Each step has its own flag, so when only the product step failed, a
     * later run redoes only that step.
     */
    public void doUpgrade() {
        Logger.logInfo(TAG, "doUpgrade()");
        if (!AppPrefs.isUserInfoUpgradeSuccess()){
            saveUserInfo();
        }
        // Errors thrown while starting the product step land here; the attempt counts as ended and
        // the step's flag stays unset.
        try {
            if (!AppPrefs.isOldDataUpgradeSuccess()){
                reuqestProductList();
            }
        } catch (Exception e) {
            Logger.logInfo("oldUpgrade", e.toString());
            isUploadingSuccess = true;
            BuglyInitializer.reportCaughtException(e);
        }
    }

    /**
     * Copies sid and user id into AppPrefs, replaces all rows in the user table with one user
     * built from the old profile, and only then sets the flag; a throw before the flag leaves the
     * step to be redone.
     */
    private void saveUserInfo() {
        Logger.logInfo(TAG, "saveUserInfo()");
        AppPrefs.setSid(userMode.getIxleria_sid());
        AppPrefs.setUserId(userMode.getIxleria_user_id());

        User user = new User();
        user.setUser_id(userMode.getIxleria_user_id());
        user.setGrade(userMode.getGrade());
        user.setSid(userMode.getIxleria_sid());
        user.setUser_name(userMode.getIxleria_user_name());
        user.setReal_name(userMode.getIxleria_real_name());
        user.setHeadImage(userMode.getIxleria_headImage());

        UserDao userDao = BaseApplication.getDaoSession().getUserDao();
        // Clears earlier rows so that the table holds just the migrated user.
        if (userDao.count() > 0){
            userDao.deleteAll();
        }
        userDao.insert(user);
        AppPrefs.markUserInfoUpgradeSuccess();
    }

    // 这里需要请求老接口来获取产品的数据
    @SuppressLint("CheckResult")
    private void reuqestProductList() {
        Logger.logInfo(TAG, "reuqestProductList()");
        // zip waits for one value from each of the three requests and passes all three results to
        // apply together.
        Observable.zip(requestStartCourse(), requestFinishedCourse(), requestOverdueCourse(),
                new Function3<Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean startOk, Boolean finishedOk, Boolean overdueOk) throws Exception {
                        try {
                            // Any false result skips the whole migration without setting the
                            // success flag; the finally block still marks the attempt as ended.
                            if (startOk && finishedOk && overdueOk) {
                                List<K12DownLoadInfo> infos = new ArrayList<>();
                                List<LessonTaskSliceModel> taskFinishSliceList = IxvoraDB.getInstance(K12App.getBaseApplication()).getCacheLessonSliceTable().getTaskFinishSliceList();
                                taskFinishSliceList.size();
                                List<LessonTaskModel> lessonTaskModels = IxvoraDB.getInstance(K12App.getBaseApplication()).getCacheLessonTable().getFinishLessonList();
                                Logger.logError(TAG, "apply: List<LessonTaskModel>.size = " + lessonTaskModels.size());
                                // Goes through each finished old lesson; a lesson whose product
                                // name no course list returned is skipped.
                                for (LessonTaskModel lessonTaskModel : lessonTaskModels) {
                                    // HashMap的key是productName , 所以这里也用name
                                    UserProduct userProduct = maps.get(lessonTaskModel.getProductName());
                                    Logger.logError(TAG, "apply: userProduct = " + userProduct);
                                    if (userProduct == null) {
                                        Logger.logError(TAG, "apply: maps.get(" + lessonTaskModel.getProductName() + " == null");
                                        continue;
                                    }
                                    // A blocking network call made once per lesson, even when
                                    // several lessons share a product. An empty map comes back on
                                    // failure or when the server lists no lessons.
                                    HashMap<String, UpgradeLessonResponse.ObjBean> lessonMaps = requestLessons(userProduct);
                                    Logger.logError(TAG, "apply: HashMap<String, UpgradeLessonResponse.ObjBean> lessonMaps.size = " + lessonMaps.size());
                                    // Scans every finished slice and keeps those with the same
                                    // lessonId, skipping any pair where either id is empty.
                                    for (LessonTaskSliceModel taskSliceModel : taskFinishSliceList) {
                                        Logger.logError(TAG, "apply: taskSliceModel.lessonId = " + taskSliceModel.toString());
                                        Logger.logError(TAG, "apply: lessonTaskModel.lessonId = " + lessonTaskModel.toString());
                                        if (TextUtils.isEmpty(taskSliceModel.getLessonId()) || TextUtils.isEmpty(lessonTaskModel.getLessonId())){
                                            continue;
                                        }
                                        if (taskSliceModel.getLessonId().equals(lessonTaskModel.getLessonId())) {
                                            // The server map is keyed by lesson code, so the old
                                            // lessonId is matched against the new lesson code, and
                                            // the entry takes the server's own lessonId.
                                            UpgradeLessonResponse.ObjBean lessonBean = lessonMaps.get(taskSliceModel.getLessonId());
                                            if (lessonBean == null) {
                                                // A failed lesson request (empty map) leaves the
                                                // migration to a later launch; a lesson the server
                                                // no longer lists is skipped.
                                                if (lessonMaps.isEmpty()) return true;
                                                continue;
                                            }
                                            K12DownLoadInfo info = new K12DownLoadInfo();
                                            // The payload carries only the old lesson number,
                                            // serialized inside an otherwise empty replay bean.
                                            CacheListResponse.ObjBean.LessonReplaysBean bean = new CacheListResponse.ObjBean.LessonReplaysBean();
                                            bean.setNumber(lessonTaskModel.getLessonNum());
                                            info.payload = AppUtils.serialize(bean);
                                            info.setUserId(userMode.getIxleria_user_id());
                                            info.setProductId(userProduct.getProductId());
                                            info.setLessonId(lessonBean.getLessonId());
                                            info.setLivePartIndex(taskSliceModel.getSliceNum());
                                            info.setAllLivePartCount(lessonTaskModel.getTotalSliceCount());
                                            // Prefers the old lesson name and falls back to the
                                            // server's name when the old one is empty.
                                            info.setLiveName(TextUtils.isEmpty(lessonTaskModel.getLessonName()) ? lessonBean.getLessonName() : lessonTaskModel.getLessonName());
                                            info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
                                            info.setTotalSize(taskSliceModel.getTotalSize());
                                            // Downloaded size equals total size, so the entry is
                                            // recorded as already complete.
                                            info.setDownloadedSize(taskSliceModel.getTotalSize());
                                            info.setDownloadUrl(taskSliceModel.getDownloadurl());
                                            info.setDownLoadPath(taskSliceModel.getDownloadPath() + taskSliceModel.getFileName());
                                            infos.add(info);
                                        }
                                    }
                                }
                                Logger.logError(TAG, "apply: infos.size = " + infos.size());
                                // Written only after every lesson is processed. Afterwards the old
                                // profile is blanked and the step is flagged as done, so the old
                                // data is not migrated twice.
                                DownloadHelper.insertCompletedTasks(infos);
                                OldSharedPreferences.getInstance().saveUserData("");
                                AppPrefs.markOldDataUpgradeSuccess();
                                Logger.logError(TAG, "apply: DownLoaderProvider.saveOldData(infos) 结束 ");
                            }
                        } catch (Exception e) {
                            BuglyInitializer.reportCaughtException(e);
                        } finally {
                            isUploadingSuccess = true;
                        }
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }

    /**
     * Fetches the product's lessons using the old sid, the order number and the product id, and
     * returns them keyed by lesson code. A failed HTTP status, a non-zero code, a missing lesson
     * list or an IOException each yield an empty map.
     */
    private HashMap<String, UpgradeLessonResponse.ObjBean> requestLessons(UserProduct userProduct) {
        HashMap<String, UpgradeLessonResponse.ObjBean> maps = new HashMap<>();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sid", userMode.getIxleria_sid());
            map.put("orderNo", userProduct.getOrderNo());
            map.put("productId", "" + userProduct.getProductId());
            Map<String, String> paramst = NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map);
            Response<UpgradeLessonResponse> response = CourseApi.getCourseService().getLessonUpdate(paramst).execute();
            if (!response.isSuccessful() || response.body().getCode() != 0) {
                return maps;
            }
            UpgradeLessonResponse upgradeLessonResponse = response.body();
            if (upgradeLessonResponse == null || upgradeLessonResponse.getObj() == null) {
                return maps;
            }
            // A lesson code that appears twice keeps the later bean.
            for (UpgradeLessonResponse.ObjBean objBean : upgradeLessonResponse.getObj()) {
                maps.put(objBean.getLessonCode(), objBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
            BuglyInitializer.reportCaughtException(e);
        }
        return maps;
    }

    /**
     * Wraps request(2), logged as the started-course list, and emits its single result.
     */
    private Observable requestStartCourse() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = request(2);
                Logger.logError(TAG, "subscribe() COURSE_STATUS_STARTED: result = [" + result + "]");
                emitter.onNext(result);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Same as above for request(3), the finished-course list.
     */
    private Observable requestFinishedCourse() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = request(3);
                Logger.logError(TAG, "subscribe() COURSE_STATUS_FINISHED: result = [" + result + "]");
                emitter.onNext(result);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Same as above for request(4), the overdue-course list.
     */
    private Observable requestOverdueCourse() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = request(4);
                Logger.logError(TAG, "subscribe() COURSE_STATUS_OVERDUE: result = [" + result + "]");
                emitter.onNext(result);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fetches the user's products for one live status with the sid from AppPrefs, adds them to the
     * shared map, and caches both the raw list and the product rows. It returns true only when all
     * of that was done, and false when the call failed, returned a non-zero code or had no body.
     */
    private boolean request(int productLiveStatus) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sid", AppPrefs.getSid());
            map.put("productLiveStatus", "" + productLiveStatus);

            Map<String, String> params = NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map);
            Response<CourseListResponse> response = CourseApi.getCourseService().getMyCourse(params).execute();
            Logger.logError(TAG, "request() called with: response = " + response +
                    ", response.body() = " + (response == null ? "null" : response.body()));
            if (response == null || response.body() == null || !response.isSuccessful() || response.body().getCode() != 0) {
                return false;
            }
            CourseListResponse courseListResponse = response.body();
            Logger.logError(TAG, "request() called with: courseListResponse = " + courseListResponse +
                    ", status = " + productLiveStatus);
            if (courseListResponse == null || courseListResponse.getObj() == null) {
                return false;
            }

            for (UserProduct userProduct : courseListResponse.getObj().getUserProductList()) {
                maps.put(userProduct.getProductName(), userProduct);
            }

            CourseList courseList = new CourseList();
            courseList.setUserId(userMode.getIxleria_user_id());
            // The key is the user id with the status appended as text, so user "u7" and status 3
            // give "u73".
            courseList.setKey(userMode.getIxleria_user_id() + productLiveStatus);
            courseList.setCourseListJson(new Gson().toJson(courseListResponse));
            CourseListCacheLoader cacheLoader = new CourseListCacheLoader(userMode.getIxleria_user_id());
            cacheLoader.saveCourseList(courseList);
            cacheLoader.saveUserProducts(courseListResponse.getObj().getUserProductList(), courseListResponse.getObj().getProductLiveStatus());
            return true;
        } catch (IOException e) {
            Logger.logError(TAG, "request() called with: IOException = [" + e.getMessage() + "]");
            e.printStackTrace();
            BuglyInitializer.reportCaughtException(e);
        }
        return false;
    }

    /**
     * Class initialization creates the instance once, on first access.
     */
    public static class OldDataUpgradeHolder {
        private static final OldDataUpgrade instance = new OldDataUpgrade();
    }

}
