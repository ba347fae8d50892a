/*
 * Presenter for the chat screens that links the RongIM client to the app's server API. It
 * registers user, group-member and group-info providers with RongIM, and also loads daily-topic
 * data, uploads images and saves answers. Every request follows one pattern: a String map holding
 * the stored sid is passed through NetworkManager's getRequestMap, then handed with a
 * BaseResponseCallback to requestByRxJava. Results reach the view as Message2 messages tagged with
 * the REQUEST_* codes below. The providers return placeholder objects at once and later push
 * server data into the RongIM caches and the local database. The mCallback field carries the
 * group-member callback from the provider to the response handler of loadGroupMembers.
 */
package com.ixvora.student.home.im;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.K12App;
import com.ixvora.student.api.ImApi;
import com.ixvora.student.db.DbHelper;
import com.ixvora.student.event.Message2;
import com.ixvora.student.executor.ThreadHelper;
import com.ixvora.student.home.im.everyday.AnswerMode;
import com.ixvora.student.home.im.everyday.DailyTaskModel;
import com.ixvora.student.home.im.everyday.DayUploadFileModel;
import com.ixvora.student.home.im.everyday.DaytopicDetailMode;
import com.ixvora.student.home.im.model.IMGetGroupUsersModel;
import com.ixvora.student.home.im.model.IMGetUsersModel;
import com.ixvora.student.home.im.model.IMGroupDetailModel;
import com.ixvora.student.home.im.model.IMUserItemModel;
import com.ixvora.student.home.im.model.IMUserModel;
import com.ixvora.student.home.im.model.contact.IMFriend;
import com.ixvora.student.home.im.model.contact.IMGroups;
import com.ixvora.student.model.User;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.UserStore;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.rong.imkit.IMClientManager;
import io.rong.imkit.OnShouldGetTokenListener;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.CustomGroupInfo;
import io.rong.imkit.model.CustomUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Responses arrive after each method has returned, so every callback that touches the view first
 * checks getView() again, because it may be null by then.
 */
public class IMPresentImpi extends AbsIMPresenter {

    /**
     * Counts token re-fetches requested by the connect listener in refreshToken. It is only ever
     * incremented, so over this presenter's life the listener triggers at most three refreshes.
     */
    private int retryCount = 0;
    /**
     * Only the most recent callback from the group-members provider is kept; the success handler
     * in loadGroupMembers answers it.
     */
    private RongIM.IGroupMemberCallback mCallback;
    /**
     * Single service instance shared by every request this presenter makes.
     */
    private ImApi.ImService apiService = ImApi.getImService();

    /**
     * Values for Message2.what that tell the view which result or failure a message carries; only
     * the success messages set obj, to the response model.
     */
    public final static int REQUEST_GROUP_DETAIL_SUCCESS = 30001;
    public final static int REQUEST_DAILY_TOPIC_LIST_SUCCESS = 30002;
    public final static int REQUEST_DAILY_TOPIC_SUCCESS = 30003;
    public final static int REQUEST_UPLOAD_SUCCESS = 30004;
    public final static int REQUEST_UPLOAD_ERROR = 30005;
    public final static int REQUEST_SAVE_ANSWER_SUCCESS = 30006;
    public final static int REQUEST_SAVE_ANSWER_ERROR = 30007;

    @Override
    public void initIM() {
        // The token refresh starts before the providers are registered, but it is asynchronous, so
        // the providers are in place before any connect happens.
        refreshToken();
        IMClientManager.getInstance().setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                Logger.logError("initIM", s + "===userInfo===");
                // Returns a placeholder at once; the real name and portrait arrive later through
                // refreshUserInfoCache.
                return loadUserInfo(s);
            }
        }, true);
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                Logger.logError("initIM", s + "===groupMembersInfo===");
                // Stores the callback before the request starts so the asynchronous response can
                // still reach it.
                mCallback = iGroupMemberCallback;
                loadGroupMembers(s);
            }
        });
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                Logger.logError("initIM", s + "===groupInfo===");
                // Same pattern as the user provider: a placeholder group now, the real data later
                // through refreshGroupInfoCache.
                return loadGroupInfo(s);
            }
        }, true);
        //初始化学习提醒消息
        initSystemInfo();
    }

    //初始化官方消息
    private void initSystemInfo() {
        Logger.logError("initIM", "===initSystemInfo===");
        // Fills the RongIM user cache with a fixed id, display name and portrait, with no server
        // request, so messages from this id show a name without a lookup.
        String userId = "1";
        String userName = "学习提醒";
        CustomUserInfo userInfo = new CustomUserInfo(userId, userName, Uri.parse("http://images.example/fe_upload/2019/4/2019-4-2-1554198944136.jpg"));
        userInfo.setUserType(3);
        userInfo.setType("USER");
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 重刷融云token
     */
    private void refreshToken() {
        // With no view attached, no token is fetched, so no connect is attempted either.
        if (getView() == null) return;

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        Observable<IMUserModel> observable = apiService.refreshToken(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<IMUserModel>() {
            @Override
            public void requestSuccess(IMUserModel result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                // A code of 0 with a non-null obj is the only case that connects; any other
                // response just hides the loading indicator.
                if (result.getCode() == 0 && result.getObj() != null) {
                    String ryToken = result.getObj().getToken();
                    // Saves the new token on the stored user so later reads get it; if no user is
                    // stored, the token is used only for this connect.
                    User user = UserStore.loadUser();
                    if (user != null) {
                        user.setToken(ryToken);
                        UserStore.saveUser(user);
                    }
                    // The client calls getToken when it wants a fresh token. With retryCount at 0,
                    // 1 and 2 this starts a refresh and counts it; at 3 it does nothing. The
                    // increment comes after the asynchronous call, which does not change the
                    // count.
                    IMClientManager.getInstance().connect(ryToken, new OnShouldGetTokenListener() {
                        @Override
                        public void getToken() {
                            if (retryCount < 3) {
                                refreshToken();
                                retryCount++;
                            }
                        }
                    });
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // This handler hides the loading indicator without passing the exception to
                // dealWithException, unlike the other request handlers here.
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    @Override
    public UserInfo loadUserInfo(final String userId) {
        // An empty or null id returns null at once and sends no request.
        if (TextUtils.isEmpty(userId)) return null;

        // Placeholder name and empty Uri, returned to the caller before the server replies.
        CustomUserInfo userInfo = new CustomUserInfo(userId, "用户名", Uri.EMPTY);

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // Exactly one id is sent, so only the first entry of the reply is used below.
        requestMap.put("rids", userId);

        Observable<IMGetUsersModel> observable = apiService.getUsers(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<IMGetUsersModel>() {
            @Override
            public void requestSuccess(IMGetUsersModel result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                if (result.getCode() == 0 && result.getObj() != null && result.getObj().size() > 0) {
                    IMUserItemModel itemModel = result.getObj().get(0);
                    // This is a new object, not the placeholder returned earlier; only the RongIM
                    // cache and IMClientManager receive the server values.
                    CustomUserInfo userInfo = new CustomUserInfo(userId, itemModel.getName(),
                            Uri.parse(itemModel.getPortrait()));
                    userInfo.setUserType(itemModel.getUserType());
                    userInfo.setType("USER");

                    // 刷新用户缓存数据
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    IMClientManager.getInstance().putUser(userId, userInfo);

                    //本地数据的保存
                    ThreadHelper.execute(2, () -> {
                        // Entries without an id are cached in RongIM above but not written to the
                        // database.
                        if (!TextUtils.isEmpty(itemModel.getId())) {
                            IMFriend mFriend = new IMFriend();
                            mFriend.setFriendId(itemModel.getId());
                            mFriend.setName(itemModel.getName());
                            mFriend.setPortraitUri(itemModel.getPortrait());
                            mFriend.setType(itemModel.getType());
                            mFriend.setUserType(itemModel.getUserType());
                            DbHelper.getDaoSession().getIMFriendDao().insert(mFriend);
                        }
                    });
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }
        });
        // Returned before the response arrives, so callers always see the placeholder values here.
        return userInfo;
    }

    /**
     * 获取群组成员
     */
    private List<UserInfo> loadGroupMembers(final String s) {
        // Filled only inside the response handler. At return time it is still empty, and results
        // reach RongIM through mCallback.
        final List<UserInfo> list = new ArrayList<>();

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        requestMap.put("rgroupId", s);

        Observable<IMGetGroupUsersModel> observable = apiService.getGroupUsers(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<IMGetGroupUsersModel>() {
            @Override
            public void requestSuccess(IMGetGroupUsersModel result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                if (result.getCode() == 0 && result.getObj() != null && result.getObj().getImUsers() != null
                        && result.getObj().getImUsers().size() > 0) {
                    List<IMUserItemModel> datas = result.getObj().getImUsers();
                    int len = datas.size();
                    for (int i = 0; i < len; i++) {
                        IMUserItemModel temp = datas.get(i);
                        // Skips null entries and entries with empty ids. For example, three users
                        // with one blank id give a list of two.
                        if (temp != null && !TextUtils.isEmpty(temp.getId())) {
                            CustomUserInfo tempInfo = new CustomUserInfo(temp.getId(), temp.getName(), Uri.parse(temp.getPortrait()));

                            tempInfo.setUserType(temp.getUserType());

                            tempInfo.setType("USER");
                            list.add(tempInfo);
                        }
                    }
                    // The callback fires only for a successful, non-empty reply. On an empty
                    // member list or a request error it is never called.
                    mCallback.onGetGroupMembersResult(list);
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
        return list;
    }

    /**
     * 获取群组信息
     */
    @Override
    public Group loadGroupInfo(final String s) {
        // Placeholder returned before the reply, as in loadUserInfo.
        CustomGroupInfo groupInfo = new CustomGroupInfo(s, "群名称", Uri.EMPTY);

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // The group id is sent under the key "ids"; only the first returned item is used.
        requestMap.put("ids", s);
        Observable<IMGetUsersModel> observable = apiService.getUsersGroups(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<IMGetUsersModel>() {
            @Override
            public void requestSuccess(IMGetUsersModel result) {
                // This success handler neither checks getView() nor hides the loading indicator,
                // so the group cache is refreshed even with no view attached.
                if (result.getCode() == 0 && result.getObj() != null && result.getObj().size() > 0) {

                    IMUserItemModel itemModel = result.getObj().get(0);
                    // The cached group takes its id from the response, not from the requested id
                    // s.
                    CustomGroupInfo groupInfo = new CustomGroupInfo(itemModel.getId(), itemModel.getName(),
                            Uri.parse(itemModel.getPortrait()));
                    groupInfo.setId(itemModel.getId());
                    groupInfo.setType(itemModel.getType());
                    RongIM.getInstance().refreshGroupInfoCache(groupInfo);

                    // Group rows go to the IMGroups table through ThreadHelper, and rows without
                    // an id are skipped, as with users.
                    ThreadHelper.execute(2, () -> {
                        if (!TextUtils.isEmpty(itemModel.getId())) {
                            IMGroups mFriend = new IMGroups();
                            mFriend.setGroupsId(itemModel.getId());
                            mFriend.setName(itemModel.getName());
                            mFriend.setPortraitUri(itemModel.getPortrait());
                            mFriend.setType(itemModel.getType());
                            DbHelper.getDaoSession().getIMGroupsDao().insert(mFriend);
                        }
                    });
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
        return groupInfo;
    }

    /**
     * 群组详情
     */
    @Override
    public void loadGroupDetail(String recentTime, String id) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // The recentTime argument is sent under the key "limit".
        requestMap.put("limit", recentTime);
        requestMap.put("rgroupId", id);//群组ID

        Observable<IMGroupDetailModel> observable = apiService.getGroupDetail(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<IMGroupDetailModel>() {
            @Override
            public void requestSuccess(IMGroupDetailModel result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                // The whole response model goes to the view as msg.obj; the view tells it apart by
                // REQUEST_GROUP_DETAIL_SUCCESS. A nonzero code sends nothing.
                if (result.getCode() == 0 && result.getObj() != null) {
                    Message2 msg = Message2.obtain(getView());
                    msg.what = REQUEST_GROUP_DETAIL_SUCCESS;
                    msg.obj = result;
                    msg.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }

    /**
     * 获取每日任务列表
     */
    @Override
    public void getDayTopicList(int pageNo, int pageSize, String rgroupId) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // Page number and size become strings because the request map holds only String values.
        requestMap.put("pageNo", String.valueOf(pageNo));//每日话题页码
        requestMap.put("pageSize", String.valueOf(pageSize));//每日话题页容量
        requestMap.put("rgroupId", rgroupId);//群组ID

        Observable<DailyTaskModel> observable = apiService.getDailyTaskList(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<DailyTaskModel>() {
            @Override
            public void requestSuccess(DailyTaskModel result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                // As with group detail, only a zero code with a non-null obj reaches the view.
                if (result.getCode() == 0 && result.getObj() != null) {
                    Message2 msg = Message2.obtain(getView());
                    msg.what = REQUEST_DAILY_TOPIC_LIST_SUCCESS;
                    msg.obj = result;
                    msg.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }

    /**
     * 获取每日任务详情
     */
    @Override
    public void getDayTopic(String presenterRid, String rid, String topicId) {

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // presenterRid, rid and topicId are sent unchanged as separate fields.
        requestMap.put("presenterRid", presenterRid);
        requestMap.put("rid", rid);
        requestMap.put("topicId", topicId);
        Observable<DaytopicDetailMode> observable = apiService.getDaytopicDetail(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<DaytopicDetailMode>() {
            @Override
            public void requestSuccess(DaytopicDetailMode result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                // The detail model is posted under REQUEST_DAILY_TOPIC_SUCCESS; other codes are
                // dropped silently.
                if (result.getCode() == 0 && result.getObj() != null) {
                    Message2 msg = Message2.obtain(getView());
                    msg.what = REQUEST_DAILY_TOPIC_SUCCESS;
                    msg.obj = result;
                    msg.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }

    /**
     * 图片批量上传
     */
    @Override
    public void uploadFile(List<LocalMedia> mList) {
        // Without a view, nothing is compressed or uploaded.
        if (getView() == null) return;

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());

        File file;
        RequestBody requestFile;
        List<MultipartBody.Part> parts = new ArrayList<>();//文件
        //file 第一个是参数名字，第二个是上传的文件的名字
        for (int i = 0; i < mList.size(); i++) {
            // The compressed file, not the original path, supplies both the uploaded bytes and the
            // part's filename.
            file = StorageUtils.compressImageFile(mList.get(i).getPath());
            requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));//图片参数名file
        }

        Observable<DayUploadFileModel> observable = apiService.uploadDayFiles(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap), parts);

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<DayUploadFileModel>() {
            @Override
            public void requestSuccess(DayUploadFileModel result) {
                if (getView() == null) return;
                // On success the view learns of it only through the message; this branch does not
                // call hideJumpFrogLoading.
                if (result.getCode() == 0) {
                    Message2 msg = Message2.obtain(getView());
                    msg.what = REQUEST_UPLOAD_SUCCESS;
                    msg.obj = result;
                    msg.send();
                } else {//服务器返回其他异常信息
                    // A nonzero server code goes to dealWithException as an int, and no message
                    // reaches the view, so REQUEST_UPLOAD_ERROR is sent only on request errors.
                    BaseApplication.dealWithException(result.getCode());
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
                // The error message carries no obj; only its what code matters.
                Message2 msg = Message2.obtain(getView());
                msg.what = REQUEST_UPLOAD_ERROR;
                msg.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }

    /**
     * 保存消息到后台
     */
    @Override
    public void saveStudentAnswer(String content, List<Integer> fileIds, String rgroupId, String rid, String topicId, String type) {
        // The loading indicator shown here is hidden in both the success and the error handler
        // below.
        if (getView() == null) return;
        getView().showJumpFrogLoading();
        AnswerMode answerMode = new AnswerMode();
        answerMode.setContent(content);
        answerMode.setFileIds(fileIds);
        answerMode.setRgroupId(rgroupId);
        answerMode.setRid(rid);
        answerMode.setTopicId(topicId);
        // type must be numeric text, or Integer.valueOf throws NumberFormatException. "3" maps to
        // answer type "1"; any other number, such as "5", maps to "2".
        if (Integer.valueOf(type) == 3) {
            answerMode.setType("1");
        } else {
            answerMode.setType("2");
        }

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // The whole answer goes as one JSON string under "ixvoraData", not as separate fields.
        requestMap.put("ixvoraData", JSON.toJSONString(answerMode));//保存消息参数

        Observable<BaseResponseMode> observable = apiService.saveStudentAnswer(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(requestMap));

        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode result) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                // A nonzero code hides the loading indicator but posts no message, so the view
                // hears neither success nor failure.
                if (result.getCode() == 0) {
                    Message2 msg = Message2.obtain(getView());
                    msg.what = REQUEST_SAVE_ANSWER_SUCCESS;
                    msg.obj = result;
                    msg.send();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() == null) return;
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(exception);
                // REQUEST_SAVE_ANSWER_ERROR is sent only after a request error, after
                // dealWithException has handled the exception.
                Message2 msg = Message2.obtain(getView());
                msg.what = REQUEST_SAVE_ANSWER_ERROR;
                msg.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestPre() {
            }
        });
    }
}
