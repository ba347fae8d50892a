/*
 * Singleton that keeps the state of the one current conference in a ConferenceStatus and turns SDK
 * conference pushes and SDK call results into member-map updates, video requests and listener
 * events. setCredentials must run first: it stores the Credentials that both prepare methods and
 * addMembers read, and it registers the SDK callback that feeds NotificationDispatcher. The
 * constructor has already wired that dispatcher to this class's handlers. createConference and
 * joinConference rebuild confStatus, then chain SDK calls whose results go to the caller's
 * callback. Member pushes and the member query after a join go through addMembers, refreshMembers
 * and notifyMembersChanged, while quits, kick-outs and deletion remove members and release their
 * views.
 */
package com.selrolin.wrapper.apolloconf.core;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.conference.ECConferenceDeleteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteResultNotification;
import com.syrenor.sdk.conference.ECConferenceJoinNotification;
import com.syrenor.sdk.conference.ECConferenceKickOutNotification;
import com.syrenor.sdk.conference.ECConferenceMediaControlNotification;
import com.syrenor.sdk.conference.ECConferenceMemberInfoNotification;
import com.syrenor.sdk.conference.ECConferenceNotification;
import com.syrenor.sdk.conference.ECConferenceQuitNotification;
import com.syrenor.sdk.conference.ECConferenceRemindBeforeNotification;
import com.syrenor.sdk.conference.ECConferenceSpeakingMembersNotification;
import com.syrenor.sdk.conference.ECConferenceUpdateNotification;
import com.syrenor.sdk.ECConferenceListener;
import com.selrolin.util.LogFacade;
import com.selrolin.wrapper.apolloconf.core.event.AccountAlias;
import com.selrolin.wrapper.apolloconf.core.event.AccountName;
import com.selrolin.wrapper.apolloconf.core.event.MainThreadEventBus;
import com.selrolin.wrapper.apolloconf.core.event.MemberRoster;
import com.selrolin.wrapper.apolloconf.core.bean.Credentials;
import com.selrolin.wrapper.apolloconf.core.bean.MeetingInfo;
import com.selrolin.wrapper.apolloconf.core.bean.MemberContact;
import com.selrolin.wrapper.apolloconf.core.bean.MemberInfoWrapper;
import com.selrolin.wrapper.apolloconf.core.bean.MemberInfoWrapper.RequstFrameState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会控管理类。
 *    主要功能：管理所有的会控状态信息，并通知给 ConfActy
 */

public class ConferenceController {

    /**
     * Result of deleteConference. onSuccess is called only when the query's ECError errorCode equals
     * 200; every other value goes to onFailure.
     */
    public interface ResultCallback {

        void onSuccess(ECError error);

        void onFailure(ECError error);
    }

    /**
     * Outcome of createConference, which chains three SDK calls: onCreateFailed, onMembersFailed
     * and onPublishFailed name the step whose error code was not 200, and onSuccess hands back the
     * shared ConferenceStatus once the last step succeeds.
     */
    public interface ConferenceOpCallback {

        void onSuccess(ConferenceStatus statusInfo);

        void onCreateFailed(ECError error);

        void onMembersFailed(ECError error);

        void onPublishFailed(ECError error);
    }


    /**
     * Outcome of joinConference: onJoinFailed when the join call fails, otherwise onSuccess or
     * onPublishFailed from the dismissConference call that follows it.
     */
    public interface ConferenceCallback {

        void onSuccess(ConferenceStatus statusInfo);

        void onJoinFailed(ECError error);

        void onPublishFailed(ECError error);
    }

    /**
     * 接收会议事件通知的监听，主要是与当前会议相关的通知
     */
    public interface ConferenceControllerListener {

        /**
         * Called after the member map changes, with the same MemberRoster object that was just
         * posted on MainThreadEventBus.
         */
        void onMembersChanged(MemberRoster changedNodes);

        /**
         * Called for a member still needing video when confStatus has no ViewPool, so the receiver
         * must request and render it itself; the name carries the member's account-with-device id.
         */
        void onVideoRequest(AccountName accountName);

        /**
         * Called on quit or kick-out with the formatted member id that was used as the memberMap
         * key.
         */
        void onMemberRemoved(AccountAlias account);
    }
    // ---------------------- 单实例操作 -----------------------

    // 单实例
    private static ConferenceController instance;

    /**
     * Wiring the dispatcher here means the handlers exist as soon as getInstance first runs, but
     * SDK pushes only reach the dispatcher after setCredentials registers the SDK callback.
     */
    private ConferenceController(){
        registerNotificationListeners();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null, so later
     * calls return without synchronizing.
     */
    public static ConferenceController getInstance(){
        if (instance == null) {
            synchronized (ConferenceController.class) {
                if (instance == null) {
                    instance = new ConferenceController();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听
     */
    private void registerNotificationListeners() {

        // Routes conference pushes to the handlers below. Only quit, delete, kick-out and
        // member-info change state; join reads the members without using them, and the other kinds
        // are only logged.
        NotificationDispatcher.getInstance().setNotificationListener(new ConferenceNotificationListener() {

            @Override
            public void onJoin(ECConferenceJoinNotification notification) {
                LogFacade.info(TAG,"onECConferenceJoinNotification");
                handleJoinNotification(notification);
            }

            @Override
            public void onQuit(ECConferenceQuitNotification notification) {
                LogFacade.info(TAG, "onECConferenceQuitNotification memberId="+
                        notification.accountInfo.getAccountId()+" deviceType="
                        + notification.accountInfo.getDeviceType() );
                handleMemberQuit(notification.accountInfo);
            }

            @Override
            public void onDeleted(ECConferenceDeleteNotification notification) {
                LogFacade.info(TAG,"onECConferenceDeleteNotification");
                clearConference();
            }

            @Override
            public void onKickOut(ECConferenceKickOutNotification notification) {
                LogFacade.info(TAG,"onECConferenceKickOutNotification memberId="+
                        notification.kickedBy.getAccountId()+" deviceType="+
                        notification.kickedBy.getDeviceType());
                // Each kicked member goes through handleMemberQuit separately, so listeners get
                // one removal event and one roster event per kicked member.
                for (ECConferenceMemberInfo kicked : notification.members) {
                    handleMemberQuit(kicked.getProfile());
                }
            }

            @Override
            public void onMemberInfo(ECConferenceMemberInfoNotification notification) {
                LogFacade.info(TAG,"onECConferenceMemberInfoNotification");
                handleMemberInfoNotification(notification);
            }

            @Override
            public void onMediaControl(ECConferenceMediaControlNotification notification) {
                LogFacade.info(TAG,"onECConferenceMediaControlNotification");
            }

            @Override
            public void onInviteResult(ECConferenceInviteResultNotification notification) {
                LogFacade.info(TAG,"onECConferenceInviteResultNotification");
            }

            @Override
            public void onSpeakingMembers(ECConferenceSpeakingMembersNotification notification) {
                LogFacade.info(TAG,"onECConferenceSpeakingMembersNotification");
            }

            @Override
            public void onUpdate(ECConferenceUpdateNotification notification) {
                LogFacade.info(TAG,"onECConferenceUpdateNotification");
            }
        });

        // Invite and reminder pushes are only logged here.
        NotificationDispatcher.getInstance().setInviteListener(new ConferenceListener() {

            @Override
            public void onConferenceInvite(ECConferenceInviteNotification notification) {
                LogFacade.info(TAG,"onECConferenceInviteNotification");
            }

            @Override
            public void onConferenceRemindBefore(ECConferenceRemindBeforeNotification notification) {
                LogFacade.info(TAG,"onECConferenceRemindBeforeNotification");
            }
        });

    }


    private static final String TAG = "ConfCtl_Manager";


    // ----------------- 全局域中的成员变量 ---------------------

    // 当前正在进行的会控及成员信息状态集合实体类
    private ConferenceStatus confStatus;

    // 存放用户自建会议的相关属性、成员等属性
    private Credentials confConfig;

    // 会控状态监听
    private ConferenceControllerListener listener = null;

    // 用于统管所有的 View 的存取退
    private ViewPool viewPool;

    // ------------------------------------------------------

    /**
     * 设置自建会议的信息，并注册会议通知监听。
     *
     * @param credentials
     */
    public void setCredentials(Credentials credentials) {

        // 将创建会议的配置及属性信息存入
        this.confConfig = credentials;

        // The SDK wrapper receives the same Credentials object as its session config before the
        // notification callback is registered.
        ConfSdkWrapper.getInstance().setSessionConfig(confConfig);

        // 注册 SDK 的会议通知监听，并交给 NotificationDispatcher 分发
        ECDevice.getConferenceManager().setQconferenceCallback(new ECConferenceListener() {
            @Override
            public void onConferenceNotification(ECConferenceNotification ecConferenceNotification) {
                // Every push is offered to both dispatch methods; each one ignores the
                // notification types it does not handle.
                NotificationDispatcher.getInstance().dispatchNotification(ecConferenceNotification);
                NotificationDispatcher.getInstance().dispatchInviteNotification(ecConferenceNotification);
            }
            // Raw conference events are ignored; only typed notifications are dispatched.
            @Override public void onConferenceEvent(String event, int arg1, int arg2) {}
        });
    }

    /**
     * 入会通知：目前仅读取通知内容，不做其它处理
     *
     */
    private void handleJoinNotification(ECConferenceJoinNotification notification) {
        // The result of getMembers() is not used, so a join push changes no state.
        notification.getMembers();
    }

    /**
     * 接受会议成员信息推送，并进行更新视图和请求其视频流等操作
     *
     */
    private void handleMemberInfoNotification(ECConferenceMemberInfoNotification notification) {

        // 从该对象中获取 confId
        String confId = confStatus.getConferenceId();
        LogFacade.info(TAG,"handleECConferenceMemberInfoNotification confId="+confId);
        // Pushes are dropped until a create or join result with a creator id has been stored,
        // because getConferenceId returns null while conferenceInfo is null. confStatus itself
        // must already exist, so a create or join must have run.
        if (TextUtils.isEmpty(confId)) {
            return;
        }

        // 将会议成员信息扭转为 conferenceMemberInfo 中，并将其存进 mMemberMap 中
        boolean added = addMembers(notification.getMembers());
        // The refresh covers the whole map, not only new members, so members left in REQ_NONE or
        // REQ_ERR are tried again on every member-info push.
        refreshMembers();
        // added becomes the roster's bVideoChanged flag; it is true only when a new member key
        // entered the map.
        notifyMembersChanged(added);
    }

    /**
     * 刷新会议成员列表，主要是显示并取出视频流显示到新的窗体上
     */
    private void refreshMembers() {

        // Visits every member; this visitor never calls entryIterator.remove(), so all entries
        // stay in the map.
        MapUtils.forEachEntry(confStatus.memberMap,new MapUtils.MapEntryVisitor<String, MemberInfoWrapper>() {
            @Override
            public void onEntry(Iterator<Map.Entry<String, MemberInfoWrapper>> entryIterator,
                                String realMemberId, final MemberInfoWrapper memberInfoWrapper) {

                LogFacade.info(TAG,"handleConferenceJoinNotification realMemberId="+realMemberId);
                String accountId = memberInfoWrapper
                        .getConferenceMemberInfo()
                        .getProfile()
                        .getAccountId();

                // 若会议成员的账号 id 为本账号时
                if (confStatus.getConfId().equals(accountId)) {
                    // The own account is recognised by the account id matching confId, which both
                    // prepare methods set from the username. return only ends this entry, and the
                    // visit carries on with the next member.
                    return;
                }

                // 获取该会议成员用于表示请求状态的状态码
                final RequstFrameState oldState = memberInfoWrapper.getRequestState();

                // 只处理尚未请求成功、也不在请求中的会议成员
                if (null != memberInfoWrapper && oldState != RequstFrameState.REQ_OK
                        && oldState != RequstFrameState.REQ_ING) {

                    /**
                     * 当没有设置 View 池时，通知外部去请求该成员的视频
                     */
                    if(confStatus.getViewPool()==null){
                        // Without a pool the request state is left unchanged, so this member is
                        // announced again on each refresh until its state changes.
                        String memberId = memberInfoWrapper.getAccountWithDevice();
                        AccountName accountName = new AccountName(memberId);
                        notifyVideoRequest(accountName);

                    }else{
                        // 从 viewpool 中取出一个 view 对象
                        RenderView renderView = confStatus.acquireView(realMemberId);

                        // acquireView returns null when the pool has no view for this key; the
                        // member keeps its old state and is tried again on the next refresh, and
                        // the remaining members are still visited.
                        if (renderView == null) {
                            LogFacade.error(TAG,"There is no idle view leave");
                            return;
                        }

                        // 更改该成员对象中的状态为 REQ_ING 正在请求 video
                        memberInfoWrapper.setRequestState(RequstFrameState.REQ_ING);

                        // 向服务器请求视频流，并将其渲染到该 view
                        String fullAccountId=memberInfoWrapper.getAccountWithDevice();
                        // requestMemberVideo returns -1 without calling the SDK when no creator id
                        // is stored. Any non-zero result marks the member REQ_ERR, which the next
                        // refresh retries, while 0 marks it REQ_OK so it is never requested again.
                        int ret=requestMemberVideo(fullAccountId, ConfSdkWrapper.VideoTypeSuffixEnum.NORMAL_VIDEO, renderView.getSurfaceView());
                        LogFacade.debug(TAG,"requestMemberVideoAndRenderer fullAccountId="+ fullAccountId +" ret="+ret);

                        // 向服务器请求视频流后进行更改该对象状态码
                        if (ret == 0) {
                            // requestMemberVideoAndRenderer执行成功
                            memberInfoWrapper.setRequestState(RequstFrameState.REQ_OK);
                        } else {
                            // requestMemberVideoAndRenderer执行失败
                            memberInfoWrapper.setRequestState(RequstFrameState.REQ_ERR);
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建会议
     *
     * @param callback
     */
    public void createConference(final ConferenceOpCallback callback) {

        // 根据会议属性对会控状态进行解析（既将本类中的属性赋值相应的会控类中的属性）
        prepareCreateConference();

        // 创建会议
        ConfSdkWrapper.getInstance().createConference(confStatus.confBean,confStatus.confBean.title, 5, new ECConferenceManager.ConferenceCreateCallback() {
            @Override
            public void onResult(ECError ecError, ECConferenceInfo conferenceInfo) {
                // The stored conferenceInfo is replaced by the SDK result even when the call
                // failed.
                confStatus.conferenceInfo = conferenceInfo;

                // Each step of the chain counts only error code 200 as success; any other code
                // ends the chain with that step's failure method.
                if (ecError.errorCode == 200) {

                    String creatorId = confStatus.conferenceInfo.getCreatorId();
                    // The second call is given the creator id taken from getCreatorId() of the first call's
                    // result.
                    ConfSdkWrapper.getInstance().createConferenceWithMembers(confStatus.confBean, creatorId, "",null, 1,
                            new ECConferenceManager.ConferenceInfoResultCallback() {
                        @Override
                        public void onResult(ECError ecError, ECConferenceInfo conferenceInfo) {
                            // The second result replaces the first, and getConferenceId and
                            // requestMemberVideo read their creator id from it later.
                            confStatus.conferenceInfo=conferenceInfo;
                            if(ecError.errorCode == 200){
                                // After the second step succeeds, dismissConference is called with
                                // the creator id, and only its result decides between onSuccess
                                // and onPublishFailed.
                                ConfSdkWrapper.getInstance().dismissConference(confStatus.conferenceInfo.getCreatorId(),new ConfSdkWrapper.ConfOperationCallback() {
                                    @Override
                                    public void onSuccess(ECError ecError) {
                                        LogFacade.debug(TAG, "publishVideoInConference success confId="+confStatus.conferenceInfo.getCreatorId());
                                        if(null != callback){
                                            callback.onSuccess(confStatus);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ECError ecError) {
                                        if(null != callback){
                                            callback.onPublishFailed(ecError);
                                        }
                                    }
                                });
                            }else {
                                if(null != callback){
                                    callback.onMembersFailed(ecError);
                                }
                            }
                        }
                    });
                }else{
                    if(null != callback){
                        callback.onCreateFailed(ecError);
                    }
                }
            }

        });
    }

    /**
     * 销毁会议
     *
     * @param callback
     */
    public void deleteConference(final ResultCallback callback) {

        // Disconnects first, then queries the conference by the stored creator id; the callback
        // reports that query's result, not the disconnect. conferenceInfo must be non-null, so a
        // create or join result must have been stored.
        ConfSdkWrapper.getInstance().disconnectConference();
        String confId = confStatus.conferenceInfo.getCreatorId();
        ConfSdkWrapper.getInstance().queryConference(confId, new ECConferenceManager.ConferenceInfoResultCallback() {
            @Override
            public void onResult(ECError ecError, ECConferenceInfo conferenceInfo) {
               if(null != callback){
                    if (ecError.errorCode == 200) {
                        callback.onSuccess(ecError);
                    }else {
                        callback.onFailure(ecError);
                    }
               }
            }
        });
    }

    /**
     * 加入会议
     *
     * @param joinConfId
     * @param callback
     */
    public void joinConference(String joinConfId, final ConferenceCallback callback) {

        // 根据会议属性对会控状态进行解析（既将本类中的属性赋值相应的会控类中的属性）
        prepareJoinConference();

        // prepareJoinConference made conferenceInfo a fresh object, so the requested id can be set
        // before the SDK call returns anything.
        confStatus.conferenceInfo.setCreatorId(joinConfId);

        // Joining uses the same wrapper call as the second step of create, with joinConfId and the
        // password that prepareJoinConference put into subject.
        ConfSdkWrapper.getInstance().createConferenceWithMembers(confStatus.confBean,joinConfId, null,
                confStatus.confBean.subject, 0, new ECConferenceManager.ConferenceInfoResultCallback() {
            @Override
            public void onResult(ECError ecError, ECConferenceInfo conferenceInfo) {
                // Replaced by the SDK result even on failure, as in createConference.
                confStatus.conferenceInfo = conferenceInfo;
                if (ecError.errorCode == 200) {
                    LogFacade.debug(TAG, "joinConference success confId="+confStatus.conferenceInfo.getCreatorId());
                    // dismissConference and queryMembers are both started without waiting for each
                    // other, so the member list is filled whatever the dismiss outcome.
                    ConfSdkWrapper.getInstance().dismissConference(confStatus.conferenceInfo.getCreatorId(),new ConfSdkWrapper.ConfOperationCallback() {
                        @Override
                        public void onSuccess(ECError ecError) {
                            LogFacade.debug(TAG, "publishVideoInConference success confId="+confStatus.conferenceInfo.getCreatorId());
                            if(null != callback){
                                callback.onSuccess(confStatus);
                            }
                        }

                        @Override
                        public void onFailure(ECError ecError) {
                            if(null != callback){
                                callback.onPublishFailed(ecError);
                            }
                        }
                    });
                    String creatorId = confStatus.conferenceInfo.getCreatorId();
                    ConfSdkWrapper.getInstance().queryMembers(creatorId, new ECConferenceManager.MemberListCallback() {
                        @Override
                        public void onResult(ECError error, List<ECConferenceMemberInfo> memberInfoList) {
                            // The member list is merged without looking at error, then the usual
                            // refresh and roster event follow, the same as for a member-info push.
                            boolean added = addMembers(memberInfoList);
                            refreshMembers();
                            LogFacade.info(TAG,"handleConferenceJoinNotification infos.size()="+memberInfoList.size());
                            notifyMembersChanged(added);
                        }
                    });

                }else {
                    if(null != callback){
                        callback.onJoinFailed(ecError);
                    }
                }
            }
        });
    }

    /**
     * 设置会议状态监听
     *
     * @param listener
     */
    public void setListener(ConferenceControllerListener listener) {
        // Only one listener is held: a new one replaces the old, and null stops the direct calls
        // while the bus posts continue.
        this.listener = listener;
    }

    // ---------------------------------------------------------

    // ======================= 私有方法 ========================

    // 创建空的 confStatus 以及初始化部分成员变量
    private void prepareCreateConference() {

        // 创建空的 confStatus 以及初始化部分成员变量
        if (confStatus == null) {
            // confStatus is created once and reused, so its viewCache carries over between
            // conferences while memberMap and confBean are replaced below.
            confStatus = new ConferenceStatus();
        }

        // 馈送自建会议名参数
        confStatus.setConfId(confConfig.getUsername());

        // 重置成员列表和会议配置对象
        confStatus.memberMap = new HashMap<>();
        confStatus.confBean = new MeetingInfo();
        // 馈送会议名参数：用于 onCreate
        confStatus.confBean.title =  "demo conf";
        // The password becomes the subject and the username the description, and the single member
        // entry built below copies both.
        confStatus.confBean.subject = confConfig.getPassword();
        confStatus.confBean.description = confConfig.getUsername();

        // 初始化成员列表并创建成员实体存入到其中
        confStatus.confBean.members = new ArrayList<>();
        MemberContact member = new MemberContact();
        member.setName(confStatus.confBean.description);
        member.setRemark(confStatus.confBean.subject);
        member.setKind(2);
        confStatus.confBean.members.add(member);
        // Cleared so that the create result is the only conference info; getConferenceId returns
        // null until that result arrives.
        confStatus.conferenceInfo = null;

        // 设置 View 池
        confStatus.setViewPool(viewPool);
    }

    // 与创建会议的准备基本相同，但不设置会议描述，并新建会议信息对象
    private void prepareJoinConference() {

        // 创建空的 confStatus 以及初始化部分成员变量
        if (confStatus == null) {
            confStatus = new ConferenceStatus();
        }

        // confId is the username, which refreshMembers uses to skip the own account.
        confStatus.setConfId(confConfig.getUsername());

        // 重置成员列表和会议配置对象
        confStatus.memberMap = new HashMap<>();
        confStatus.confBean = new MeetingInfo();
        // 馈送会议名参数：用于 onCreate
        confStatus.confBean.title = "demo conf";
        confStatus.confBean.subject = confConfig.getPassword();

        // 初始化成员列表并创建成员实体存入到其中
        confStatus.confBean.members = new ArrayList<>();
        MemberContact member = new MemberContact();
        // description is never set in this path, so the member name is whatever a new MeetingInfo
        // holds.
        member.setName(confStatus.confBean.description);
        member.setRemark(confStatus.confBean.subject);
        member.setKind(2);
        confStatus.confBean.members.add(member);
        confStatus.conferenceInfo = null;
        // Unlike create, this must be a non-null object, because joinConference calls setCreatorId() on it
        // straight away.
        confStatus.conferenceInfo = new ECConferenceInfo();
        confStatus.setViewPool(viewPool);
    }

    private void notifyMembersChanged(boolean bVideoChanged) {
        // Posts to the bus first, then calls the listener, so both receive the same event object.
        MemberRoster evt = new MemberRoster(confStatus.getMemberMap(), bVideoChanged);
        MainThreadEventBus.getInstance().post(evt);
        if (listener != null) {
            listener.onMembersChanged(evt);
        }
    }

    /**
     * Same order as notifyMembersChanged: bus first, then the optional listener.
     */
    private void notifyVideoRequest(AccountName socialAccount){
        MainThreadEventBus.getInstance().post(socialAccount);
        if (listener != null) {
            listener.onVideoRequest(socialAccount);
        }
    }

    /**
     * Only the listener hears of a removal; nothing is posted on the bus, and the roster event
     * sent after it also covers the change.
     */
    private void notifyMemberQuit(AccountAlias socialAccount) {
        if (listener != null) {
            listener.onMemberRemoved(socialAccount);
        }
    }

    /**
     * 向成员列表中添加成员，该方法需被其他方法调用，且需进行成员列表更新通知 ConfActy
     *
     * @param infos 需添加到成员列表中的成员列表
     * @return 是否有新成员加入到成员列表
     */
    private boolean addMembers(List<ECConferenceMemberInfo> infos) {

        // Known members are updated in place and new ones are added as REQ_NONE, so the next
        // refresh requests their video; an empty list returns false.
        boolean changed = false;
        for (ECConferenceMemberInfo memberInfo : infos) {

            // 生成该成员的真实成员 Id
            String realMemberId = MemberInfoWrapper.formatAccount(memberInfo.getProfile(), confStatus.isActive());
            String selfName = memberInfo.getProfile().getAccountId();

            // 跳过本账号
            if (confConfig.getUsername().equals(selfName)) {
                // The own account is skipped by matching its account id against the username from
                // setCredentials.
                continue;
            }

            // 会议成员列表是否已存在该元素
            if (confStatus.memberMap.containsKey(realMemberId)) {
                // Existing entries keep their request state, so a member that is already streaming
                // is not requested again.
                MemberInfoWrapper memberState = confStatus.memberMap.get(realMemberId);
                memberState.setConferenceMemberInfo(memberInfo);
            } else {
                // 创建会议成员对象，存在两个元素，一个为信息，一个请求状态。并更新会议成员 Map
                MemberInfoWrapper memberState = new MemberInfoWrapper();
                memberState.setConferenceMemberInfo(memberInfo);
                memberState.setRequestState(RequstFrameState.REQ_NONE);
                confStatus.memberMap.put(realMemberId, memberState);
                // Only a new key sets changed; updating a known member never does.
                changed = true;
            }
        }

        return changed;
    }

    /**
     * 成员退出
     *
     * @param accountInfo 退出成员的账号信息对象
     */
    private void handleMemberQuit(ECAccountInfo accountInfo) {
        String realMemberId = MemberInfoWrapper.formatAccount(accountInfo, confStatus.isActive());
        MemberInfoWrapper memberInfo = confStatus.memberMap.remove(realMemberId);
        // An unknown member is only logged; the view release and both notifications still run.
        if (memberInfo == null) {
            LogFacade.warn(TAG,"realMemberId=" + realMemberId + "is not in mCurrConfStatusInfo.mConfMemberMap");
        }
        // releaseView logs and returns when no view was acquired under this key.
        confStatus.releaseView(realMemberId);
        notifyMemberQuit(new AccountAlias(realMemberId));
        // Always reported with true, even when nothing was removed.
        notifyMembersChanged(true);
    }

    /**
     * 清除会议相关列表、集合等属性的内容
     */
    private void clearConference() {
        // memberMap is null until a create or join has run its prepare step; in that case there is
        // nothing to clear.
        if (confStatus.memberMap == null) {
            LogFacade.info(TAG,"mCurrConfStatusInfo.mConfMemberMap=" + confStatus.memberMap);
            return;
        }

        // Each entry is removed through the live iterator, which lets the map shrink during
        // iteration without a ConcurrentModificationException, and its view is reset and handed
        // back to the pool.
        MapUtils.forEachEntry(
                confStatus.memberMap,
                new MapUtils.MapEntryVisitor<String, MemberInfoWrapper>() {
                    @Override
                    public void onEntry(Iterator<Map.Entry<String, MemberInfoWrapper>> entryIterator,
                                        String memberId, final MemberInfoWrapper memberInfoWrapper) {
                        entryIterator.remove();
                        confStatus.releaseView(memberId);
                    }
                }
        );

        // clearAll then also empties viewCache; no listener is told about these removals.
        confStatus.clearAll();
    }

    // ======================= 私有操作 ========================

    // 实际向 SDK 请求成员的视频流方法
    private int requestMemberVideo(String videoId,
                                   ConfSdkWrapper.VideoTypeSuffixEnum videoTypeSuffixEnum,
                                   SurfaceView surfaceView) {

        // The creator id stored in conferenceInfo serves as the conference id for the capture
        // call.
        String confId = confStatus.conferenceInfo.getCreatorId();
        if (TextUtils.isEmpty(confId)) {
            LogFacade.info(TAG,"handleConferenceJoinNotification confId="+confId);
            // -1 is this method's own failure value, which refreshMembers treats like any other
            // non-zero result.
            return -1;
        }

        // The SDK wrapper's result is passed straight back to the caller.
        return ConfSdkWrapper.getInstance().startVideoCapture(
                confId,
                videoId,
                videoTypeSuffixEnum,
                surfaceView);
    }
}
