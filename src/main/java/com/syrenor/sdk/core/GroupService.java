/*
 * Connects the SDK's group features to a native group engine through IGroupNative, and reports
 * results to one IGroupServiceCallback stub. Most operations tidy their arguments, call a native
 * method synchronously and return its result string. Tidying means null text to empty, enums to
 * ordinals and defaults for unset values. Listing all groups or all members instead runs a
 * GroupQuery on the shared worker thread and keeps it in groupServices until cacheListener drops
 * it. Such a listing returns a serial number at once and answers later through the callback under
 * that number. Native events arrive through onGroupServiceCallback, which create registers;
 * release stops the worker and empties the cache.
 */
package com.syrenor.sdk.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.base.im.IMNativeObject;
import com.syrenor.sdk.core.callback.IGroupServiceCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.group.GroupQuery;
import com.syrenor.sdk.core.group.GroupQueryHandler;
import com.syrenor.sdk.core.jni.IGroupNative;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.im.ECAckType;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMatch;
import com.syrenor.sdk.im.ECGroupMember;
import com.syrenor.sdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群组模块调度处理类
 */
public class GroupService extends ContextHolder {

    private static final String TAG = Logger.getLogTag(GroupService.class);

    /**
     * Receiver for every asynchronous result and native event; while it is null (before
     * setCallback), listings and events are dropped without error.
     */
    protected IGroupServiceCallback.Stub callback;

    /**
     * group service cache.
     */
    protected final CopyOnWriteArrayList<GroupQuery> groupServices = new CopyOnWriteArrayList<GroupQuery>();
    
    /**
     * Shared by every GroupQuery made through newGroupTask, so each query leaves groupServices as
     * soon as it reports completion; until then the list holds a reference to it.
     */
    private GroupQuery.QueryFinishListener cacheListener = new GroupQuery.QueryFinishListener() {

        @Override
        public void onQueryFinished(GroupQuery query) {
            // Cancels the finished query before dropping it, so a query that is somehow still
            // active stops working once it has reported.
            if (query != null)
                query.cancel();
            // remove returns false when the query was already dropped, for example after release
            // cleared the list, so the log line is only written for a real removal.
            if (groupServices != null && groupServices.remove(query)) {
                Logger.d(TAG, "remove group service cache . size %d ",groupServices.size());
            }
        }
    };

    /**
     * Private so that instances come only from create, which also registers the native callback.
     */
    private GroupService(Context context) {
        super(context);
        workThread = getWorkThread();
    }

    /**
     * Worker thread handed to each GroupQueryHandler; created lazily by getWorkThread and set to
     * null by release.
     */
    private ThreadUtil workThread;

    /**
     * Builds the ThreadUtil on first call and returns the same instance afterwards; the
     * constructor calls it, so the field is set for the life of the service until release.
     */
    public ThreadUtil getWorkThread() {
        if(workThread == null){
            workThread = new ThreadUtil();
        }
        return workThread;
    }
    public void setCallback(IGroupServiceCallback.Stub cb){
        this.callback = cb;
    }

    /**
     * Registers the new instance with the native layer before returning it, so native events can
     * reach onGroupServiceCallback.
     */
    public static GroupService create(Context context) {
        GroupService service = new GroupService(context);
        // The JNI descriptor (ILjava/lang/String;II)V names a void method taking int, String, int,
        // int, matching onGroupServiceCallback; renaming that method or changing its parameters
        // breaks the lookup.
        IGroupNative.setGroupCallBackParams(service, "onGroupServiceCallback", "(ILjava/lang/String;II)V");
        return service;
    }

    /**
     * Each query gets this service, the shared worker thread and a finish listener; callers pass
     * cacheListener so the query cleans itself out of groupServices.
     */
    private GroupQuery newGroupTask(GroupQuery.QueryFinishListener l){
        return new GroupQueryHandler(this,workThread,l);
    }
    private void notifyGroupsQueried(int ret,int cmd, List<ECGroup> rs) {
        if (callback != null) {
            try {
                // The callback receives cmd before ret, the reverse of this method's parameters; a
                // RemoteException is only printed.
                callback.onGroupsListed(cmd, ret, rs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 业务层回调，通知群组成员查询结果
     * @param ret
     * @param cmd
     * @param rs
     */
    protected void notifyMembersQueried(int ret,int cmd,List<ECGroupMember> rs) {
        // Same pattern as notifyGroupsQueried: nothing is sent without a callback, the serial
        // number goes first, and RemoteException is swallowed.
        if (callback != null) {
            try {
                callback.onMembersListed(cmd, ret, rs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * 创建一个群组
     *	
     * @param group
     *  群组信息
     * @return 调用结果
     */
    public String createGroup(ECGroup group) {
        // Text fields go through StringUtil.nullToEmpty before reaching native code; the province
        // value is sent in the country slot.
        final String name = StringUtil.nullToEmpty(group.getName());
        
        int type = group.getGroupType();
        // Type 0 counts as unset and is sent as 1; any other type is sent unchanged.
        if (group.getGroupType() == 0) {
            type = 1;
        }
        final String declarde = StringUtil.nullToEmpty(group.getDeclare());
        final String country = StringUtil.nullToEmpty(group.getProvince());
        final String city = StringUtil.nullToEmpty(group.getCity());
        
        ECGroup.Scope s = group.getScope();
        // Unset values get defaults before the ordinal is taken: scope NONE becomes TEMP, and
        // permission NONE below becomes AUTO_JOIN, so native code never receives the NONE ordinal
        // from here.
        if (group.getScope() == ECGroup.Scope.NONE) {
            s = ECGroup.Scope.TEMP;
        }
        final int scope = s.ordinal();
        
        
        ECGroup.Permission p = group.getPermission();
        if (group.getPermission() == ECGroup.Permission.NONE) {
            p = ECGroup.Permission.AUTO_JOIN;
        }
        
        final int permission = p.ordinal();
        
        // The dismiss type sent is 2 when group.isDismissed() is true and 1 otherwise.
        int dismissType = 1;
        if (group.isDismissed()) {
            dismissType = 2;
        }
        
        // The group domain is also passed through nullToEmpty; the isDiscussed flag goes through
        // as is.
        return  nativeCreateGroup(name, 
                                    type, 
                                    country,
                                    city,
                                    scope,
                                    declarde,
                                    permission,
                                    dismissType, 
                                    StringUtil.nullToEmpty(group.getGroupDomain()),
                                    group.isDiscussed());
    }
    
    /**
     * 创建群组
     * @param groupName	群组名称
     * @param type	群组类型
     * @param country	群组所属国家
     * @param city	群组所属城市
     * @param scope	群组公开范围
     * @param declare	群组公告
     * @param permission 群组验证方式
     * @param dismiss 解散类型
     * @param domain 群组扩展信息
     * @param isDiscuss 是否讨论组
     * @return 调用结果
     */
    private String nativeCreateGroup(String groupName, int type, String country, String city, int scope, String declare, int permission,
            int dismiss, String domain, boolean isDiscuss) {
        return IGroupNative.createGroup(groupName, type, country, city, scope, declare, permission, dismiss, domain, isDiscuss);
    }
    
    /**
     * 查询群组
     * @param target
     * @param cb
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void queryGroups(ECGroupManager.Target target,GroupQuery.GroupListCallback cb) {
        // The query is cached before it starts, so cacheListener can find and remove it even if it
        // finishes right away.
        GroupQuery q = newGroupTask(cacheListener);
        groupServices.add(q);
        // Command 26 with no id lists groups for the given target; results reach cb, not the
        // return value.
        q.query(26,null, target,cb);
    }
    
    
    /**
     * 查询自己所在群组信息
     * @param groupId 
     * <p>可以是具体的群组ID 
     * <p>filter为ECGroupManager.Target.GROUP_ID时，此时必须是具体的群组ID号
     * <p>特殊的的群组id类型"Yuntx_All":Integer.MAX_VALUE表示自己所在所有群组信息
     * @param filter 群组过滤条件 
     * @param target 群组过滤条件类型 
     * @return 成功返回群组信息，失败返回错误信息
     */
    public String queryOwnGroups(String groupId,int filter,ECGroupManager.Target target) {
        Logger.d(TAG,"queryOwnGroups [%s , %d , %s ]",groupId,filter,target);
        String r;
        // Only the exact pair "Yuntx_All" and Integer.MAX_VALUE switches to the asynchronous full
        // listing; any other pair goes to the native single query.
        if (isQueryAll(groupId,filter)) {
            //查询所有群组
            final int cmd = NativeInterface.getSerialNumber();
            queryGroups(target, new GroupQuery.GroupListCallback() {

                @Override
                public void onGroupsResult(int ret, List<ECGroup> groups) {
                    Logger.d(TAG, "start Query All groups end , ret %d ",cmd);
                    // The result list is copied before it is sent; a null groups list would throw
                    // here.
                    notifyGroupsQueried(ret,cmd, new ArrayList<ECGroup>(groups));
                }
            });
            Logger.d(TAG, "start Query All groups ret %d .",cmd);
            // Returned at once, before the query has finished; the caller matches the later
            // callback by this serial number.
            r =  RetValue.formatSerialNum(cmd);
        }else{
            // Synchronous path: the native result string is returned directly, with the target
            // converted by toTargetValue.
            r = IGroupNative.queryOwnGroup(StringUtil.nullToEmpty(groupId), filter, toTargetValue(target));
            Logger.d(TAG,"[queryOwnGroups] start id %s , target %s ",groupId,target);
        }
        
        return r;
    }
    
    /**
     * Shared by group and member listings; the second argument is a filter in one and a start
     * index in the other.
     */
    private boolean isQueryAll(String groupId,int filter){
        return "Yuntx_All".equals(groupId)
                && Integer.MAX_VALUE == filter;
    }
    
    /**
     * Target ALL maps to 125 and any other target to its ordinal plus one, so the first constant
     * gives 1. A null target passes the ALL check and then throws NullPointerException on
     * ordinal().
     */
    public static int toTargetValue(ECGroupManager.Target target){
        if (target == ECGroupManager.Target.ALL) {
            return 125;
        } else {
            return target.ordinal() + 1;
        }
    }
    
    /**
     * 根据群组ID或者群组名称模糊匹配公有群组
     * 
     * @param match
     * @return 成功返回群组信息，失败返回错误信息
     */
    public String searchPublicGroups(ECGroupMatch match) {
        // Search type GROUPID is sent as 1 and any other type as 2; the keyword is made non-null,
        // and page index and size are passed unchanged.
        String r = IGroupNative.searchPubliGroups(
                match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2, 
                        StringUtil.nullToEmpty(match.getKeyword()), match.getPageIndex(),match.getPageSize());
        Logger.d(TAG, "[searchPublicGroups] match keyword: " + match.getKeyword() 
                + " ,searchType:" + match.getSearchType().name() + " , result :" + r + "pageSize is "
                + match.getPageSize() + "pageNo =" + match.getPageIndex());
        return r;
    }
    
    
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void queryMembers(String groupId,GroupQuery.MemberListCallback cb){
        // Same caching as queryGroups, but with command 27 and queryDefault for the given group
        // id.
        GroupQuery q = newGroupTask(cacheListener);
        groupServices.add(q);
        q.queryDefault(27, groupId,cb);
    }
    /**
     * 根据昵称模糊查询/获取群组成员。
     * @param groupId 群组ID
     * @param filterName 群组成员昵称
     * @param startIndex 分页获取起始位置
     * @param pageSize 分页大小（每页记录数）
     * @return 成功返回按条件查询的群组成员信息，失败返回失败信息
     */
    public String queryGroupMembers(String groupId, String filterName, int startIndex, int pageSize) {
        // Here isQueryAll tests filterName and startIndex, so a name of "Yuntx_All" with start
        // index Integer.MAX_VALUE lists every member asynchronously and pageSize is ignored.
        if (isQueryAll(filterName, startIndex)) {
            final int cmd = NativeInterface.getSerialNumber();
            queryMembers(groupId, new GroupQuery.MemberListCallback() {

                @Override
                public void onMembersResult(int ret, List<ECGroupMember> members) {
                    // The members list is copied into a new list for the binder call and reported
                    // under the serial number returned below.
                    notifyMembersQueried(ret,cmd, new ArrayList<ECGroupMember>(members));
                }
            });
            Logger.d(TAG, "start Query All group members ret %d .",cmd);
            return RetValue.formatSerialNum(cmd);
        }else{
            // Paged path: the native call returns matching members synchronously for startIndex
            // and pageSize.
            filterName = StringUtil.nullToEmpty(filterName);
            String r = IGroupNative.queryGroupMember(StringUtil.nullToEmpty(groupId), filterName, startIndex, pageSize);
            Logger.d(TAG, "[queryGroupMembers] groupId: " + groupId + " , result :" + r);
            return r;
        }
    }

    
    
    /**
     * 申请加入群组
     * 
     * @param groupId 群组id
     * @param declared 加入申请消息
     * @return 调用结果
     */
    public String joinGroup(String groupId, String declared) {
        final String r = IGroupNative.joinGroup(StringUtil.nullToEmpty(groupId), StringUtil.nullToEmpty(declared));
        Logger.d(TAG, "[joinGroup] groupId: " + groupId + " , declare :" + declared + " , result :" + r);
        return r;
    }

    /**
     * 修改群组信息
     * @param info {@link com.syrenor.sdk.im.ECGroup}
     */
    public String modifyGroup(ECGroup info) {
        final String groupId = StringUtil.nullToEmpty(info.getGroupId());
        final String name = StringUtil.nullToEmpty(info.getName());
        final String country = StringUtil.nullToEmpty(info.getProvince());
        final String city = StringUtil.nullToEmpty(info.getCity());
        final String declare = StringUtil.nullToEmpty(info.getDeclare());
        // Unlike the other fields, a null domain is sent as ApolloConstants.NULL_VALUE rather than
        // an empty string.
        final String domain = info.getGroupDomain() == null ? ApolloConstants.NULL_VALUE : info.getGroupDomain();
        // No defaults are applied here, unlike createGroup: type, scope and permission are sent as
        // stored, so a NONE scope is sent as its own ordinal.
        String r = IGroupNative.modifyGroup(groupId, name, info.getGroupType(), country, city, info.getScope().ordinal(), declare, info.getPermission()
                .ordinal(), domain);
        Logger.d(TAG, "[modifyGroup] info: " + info.toString() + " , result :" + r);
        return r;
    }

    /**
     * 解散群组
     * 
     * @param groupId
     * 
     * @return 调用结果
     */
    public String dismissGroup(String groupId) {
        final String r = IGroupNative.dismissGroup(StringUtil.nullToEmpty(groupId));
        Logger.d(TAG, "[deleteGroup] groupId: " + groupId + " , result :" + r);
        return r;
    }

    /**
     * 查询群组详情
     * 
     * @param groupId 群组id
     * @return 调用结果
     */
    public String getGroupDeclare(String groupId) {
        String r = IGroupNative.queryGroupDetail(StringUtil.nullToEmpty(groupId));
        Logger.d(TAG, "[getGroupDetail] groupId: " + groupId + ", result :" + r);
        return r;
    }

    /**
     * 邀请加入群组
     * 
     * @param groupId 群组id
     * @param declared 加入群组邀请信息
     * @param members 用户id列表(数组)
     * @param intent 模式 {@link com.syrenor.sdk.ECGroupManager.InvitationMode}
     * @return 调用结果
     */
    public String inviteJoinGroup(String groupId, String declared, final String[] members, ECGroupManager.InvitationMode intent) {
        // The comma-joined string is only used in the log line; native code receives the members
        // array itself.
        final String str = StringUtil.join(members, ",");
        declared = StringUtil.nullToEmpty(declared);
        // A missing mode counts as FORCE_PULL.
        intent = (intent == null) ? ECGroupManager.InvitationMode.FORCE_PULL : intent;
        // The mode is the one-based ordinal checked by ensureRange against the number of modes;
        // for example, the mode at ordinal 0 is sent as 1.
        final int mode = StringUtil.ensureRange(ECGroupManager.InvitationMode.values().length, intent.ordinal() + 1);
        final String r = IGroupNative.inviteJoinGroup(StringUtil.nullToEmpty(groupId), declared,members, mode);
        Logger.d(TAG, "[inviteJoinGroup] groupId: " + groupId + " ,members: " + str + " ,declared: " + declared + " ,confirm: "
                + intent + " , result :" + r);
        return r;
    }

    /**
     * 删除群组成员
     * 
     * @param groupId 群组id
     * @param members 成员号码
     * @return 调用结果
     */
    public String deleteGroupMembers(String groupId, String members) {
        String strMembers = StringUtil.nullToEmpty(members);
        String r = IGroupNative.deleteGroupMember(StringUtil.nullToEmpty(groupId), strMembers);
        Logger.d(TAG, "[deleteGroupMembers] groupId: " + groupId + " ,members: " + strMembers + " , result :" + r);
        return r;
    }

    /**
     * 退群
     * 
     * @param groupId
     * @return 调用结果
     */
    public String quitGroup(String groupId) {
        String r = IGroupNative.quitGroup(StringUtil.nullToEmpty(groupId));
        Logger.d(TAG, "[quitGroup] groupId: " + groupId + " , result :" + r);
        return r;
    }

    /**
     * 更新群成员信息
     * @param member {@link com.syrenor.sdk.im.ECGroupMember}
     */
    public String modifyMemberCard(ECGroupMember member) {
        // Rejects a missing member, group id or member id with result code 170002 before any
        // native call.
        if (member == null || StringUtil.isEmpty(member.getGroupId()) || StringUtil.isEmpty(member.getMemberId())) {
            Logger.e(TAG, "[modifyMemberCard] params error");
            return RetValue.formatRetValue(170002);
        }
        final String groupId = StringUtil.nullToEmpty(member.getGroupId());
        String memberCard = IGroupNative.modifyMemberCard(groupId, StringUtil.nullToEmpty(member.getMemberId()), StringUtil.nullToEmpty(member.getContent()),
                StringUtil.nullToEmpty(member.getRemark()), StringUtil.nullToEmpty(member.getNickName()), StringUtil.nullToEmpty(member.getDisplayName()));
        Logger.d(TAG, "[modifyMemberCard] groupId: " + groupId + " , result :" + memberCard);
        return memberCard;
    }

    /**
     * 查询群成员信息
     * 
     * @param groupId 群组id
     * @param member 成员号码
     * @return 调用结果 {@link com.syrenor.sdk.im.ECGroupMember}
     */
    public String queryMemberCard(String groupId, String member) {
        // Both ids are made non-null; the native call takes the member id first and the group id
        // second.
        String strMember = StringUtil.nullToEmpty(member);
        groupId = StringUtil.nullToEmpty(groupId);
        final String r = IGroupNative.queryGroupMemberCard(strMember, groupId);
        Logger.d(TAG, "[queryMemberCard] groupId: " + strMember + " ,member: " + groupId + " , result :" + r);
        return r;
    }

    /**
     * 设置群成员发言状态
     * 
     * @param groupId 群组id
     * @param member 被操作群成员号码
     * @param status 发言状态 {@link com.syrenor.sdk.ECGroupManager.ESpeakStatus}
     * @param time 禁言时长
     * @return 调用结果
     */
    public String forbidMemberSpeak(String groupId, String member, ECGroupManager.ESpeakStatus status, int time) {
        // The speak status is sent as its ordinal plus one; time is passed unchanged, and a null
        // status throws NullPointerException.
        final String r = IGroupNative.forbidMemberSpeak(StringUtil.nullToEmpty(groupId), StringUtil.nullToEmpty(member), status.ordinal() + 1,
                time);
        Logger.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId + " ,member: " + member + " ,SpeakStatus:" + status
                + " , result :" + r);
        return r;
    }

    /**
     * 申请加群回复
     * 
     * @param groupId 群组id
     * @param applicant 申请者号码
     * @param ack 加群申请验证类型 {@link com.syrenor.sdk.im.ECAckType}
     * @param confirm 自动确认
     * @param declare 申请处理回复信息
     * @return 调用结果
     */
    public String replyRequestJoinGroup(String groupId, String applicant, ECAckType ack, int confirm,
            String declare) {
        // The ack type is sent as its zero-based ordinal, unlike the one-based values used
        // elsewhere here; confirm and declare are passed as given, so declare may be null.
        String r = IGroupNative.replyRequestJoinGroup(StringUtil.nullToEmpty(groupId), StringUtil.nullToEmpty(applicant), ack.ordinal(),
                confirm, declare);
        Logger.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId + " ,member: " + applicant + " , result :" + r);
        return r;
    }

    /**
     * 邀请加群回复
     * 
     * @param groupId
     * @param ack
     * @param operator
     * @param confirm
     * @param declare
     * @return 调用结果
     */
    public String replyInviteJoinGroup(String groupId, ECAckType ack, String operator, int confirm, String declare) {
        // Only the group id is made non-null; operator and declare go to native code as given.
        String r = IGroupNative.replyInviteJoinGroup(StringUtil.nullToEmpty(groupId), operator, ack.ordinal(), confirm, declare);
        Logger.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId + " , result :" + r);
        return r;
    }

    /**
     * 设置群消息接收类型
     * 
     * @param option {@link com.syrenor.sdk.im.ECGroupOption}
     * @return 调用结果
     */
    public String setGroupOption(ECGroupOption option) {
        // A null option returns code 170002 without a native call.
        if (option == null) {
            return RetValue.formatRetValue(170002);
        }

        final String groupId = StringUtil.nullToEmpty(option.getGroupId());

        // Rule and push setting are sent as zero-based ordinals; a null value for either throws
        // NullPointerException.
        String r = IGroupNative.setGroupMessageRule(groupId, option.getRule().ordinal(), option.getApplePush().ordinal());
        Logger.d(TAG, "[setGroupMessageOption] groupId: " + groupId + " , result :" + r);
        return r;
    }
    
    /**
     * 设置群成员角色。
     * @param groupId 群组id
     * @param member 群成员加入时的云通讯ID
     * @param role 群成员角色 {@link com.syrenor.sdk.ECGroupManager.ECGroupMemberRole}
     * @return 返回码
     */
    public String setGroupMemberRole(String groupId, String member, ECGroupManager.ECGroupMemberRole role) {
        Logger.d(TAG, "[setGroupMemberRole] groupId %s , member %s ,role %s",groupId,member,role);
        // The role is sent as its ordinal plus one, and the ids go through without null checks.
        return IGroupNative.setGroupMemberRole(groupId, member, role.ordinal() + 1);
    }
    
    /**
     * Returns the native RetValue object directly, rather than the result string that the other
     * operations return.
     */
    public RetValue setGroupAnonymity(String groupId,boolean anonymity){
        return IMNativeObject.setGroupAnonymity(groupId, anonymity);
    }
    
    public void release() {
        // Calls quit on the worker's thread so it stops; queries still in groupServices are not
        // cancelled, only dropped from the list below.
        if(workThread != null && workThread.getThread() != null){
            workThread.getThread().quit();
        }
        // Clearing the field lets getWorkThread build a fresh worker later; newGroupTask reads the
        // field directly.
        workThread = null;
        if(groupServices != null)
            groupServices.clear();
    }

    /** Group event numbers of onGroupServiceCallback. */
    public static final int EVENT_GROUP_CREATED = 1;
    /**
     * Each constant is a case in onGroupServiceCallback; native code sends these numbers, so their
     * values must not change.
     */
    public static final int EVENT_OPERATION_RESULT = 2;
    public static final int EVENT_GROUP_DISMISSED = 3;
    public static final int EVENT_GROUP_JOINED = 4;
    public static final int EVENT_GROUP_QUIT = 5;
    public static final int EVENT_MEMBER_ADDED = 6;
    public static final int EVENT_MEMBER_REMOVED = 7;

    /**
     * Called by the native group engine (registered by name in create) with the answer to a
     * request: the serial number and reason code, and the JSON data (the new group id on
     * create).
     */
    public void onGroupServiceCallback(int event, String data, int serialNum, int reason) {
        Logger.d(TAG, "onGroupServiceCallback event %d serialNum %d reason %d", event, serialNum, reason);
        // Without a callback the event is logged above and then dropped.
        if (callback == null) {
            return;
        }
        try {
            // Each event goes to one callback method with the serial number and reason; only a
            // created group also passes the data string.
            switch (event) {
                case EVENT_GROUP_CREATED:
                    callback.onGroupCreated(serialNum, reason, data);
                    break;
                case EVENT_OPERATION_RESULT:
                    callback.onOperationResult(serialNum, reason);
                    break;
                case EVENT_GROUP_DISMISSED:
                    callback.onGroupDismissed(serialNum, reason);
                    break;
                case EVENT_GROUP_JOINED:
                    // the answer to joinGroup, whose request GroupManagerImpl handles in onGroupExited
                    callback.onGroupExited(serialNum, reason);
                    break;
                case EVENT_GROUP_QUIT:
                    callback.onGroupQuit(serialNum, reason);
                    break;
                case EVENT_MEMBER_ADDED:
                    callback.onMemberAdded(serialNum, reason);
                    break;
                case EVENT_MEMBER_REMOVED:
                    callback.onMemberRemoved(serialNum, reason);
                    break;
                // Numbers outside 1 to 7 are logged and ignored.
                default:
                    Logger.d(TAG, "unknown group event %d", event);
                    break;
            }
        } catch (RemoteException e) {
            // A RemoteException from the callback is logged with the event number and does not
            // reach native code.
            Logger.printErrStackTrace(TAG, e, "group event %d", event);
        }
    }

}
