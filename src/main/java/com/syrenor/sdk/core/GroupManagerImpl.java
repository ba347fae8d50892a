/*
 * Connects group operations to a bound group service and routes the service's asynchronous replies
 * back to the caller's listeners. An operation such as createGroup calls the service, and when the
 * service accepts the request it stores a CallbackRegistry entry holding the listener, a name
 * (usually the group id) and optional data. The service later calls one method of the callback
 * stub with a requestId, and that method fetches the entry by that id, checks the listener type,
 * fills in ids from the entry and posts the listener call to the main thread. A single instance is
 * shared through getInstance until release clears it.
 */
package com.syrenor.sdk.core;

import android.content.Context;
import android.os.RemoteException;

import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.GroupService;
import com.syrenor.sdk.core.callback.IGroupServiceCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.List;

/**
 * Singleton whose callback stub is registered with the group service in the constructor and
 * unregistered in release; every stub method resolves its listener only through CallbackRegistry,
 * so a reply whose requestId has no entry, or whose entry holds a different listener type, is
 * logged as an error and dropped.
 */
public class GroupManagerImpl implements ECGroupManager {

    /**
     * log tag
     */
    private static final String logTag = Logger.getTag(GroupManagerImpl.class);

    /**
     * 实例
     */
    private static GroupManagerImpl instance = null;

    /**
     * 上下文
     */
    private final Context context;

    /**
     * sdk
     */
    private final SdkCore helper;

    /**
     * Service功能接口
     */
    private GroupService groupService;

    /**
     * 接口回调
     */
    protected final IGroupServiceCallback callback = new IGroupServiceCallback.Stub() {

        // Delivers to a SaveGroupListener, handing back the ECGroup that was stored as the entry's
        // data when the request was registered rather than anything sent by the service.
        @Override
        public void onOperationResult(int requestId, int reason) throws RemoteException {
            // Each stub method runs on the thread the service's reply arrives on, so the listener
            // itself is only ever called inside the Runnable posted to the main thread.
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof SaveGroupListener) {
                SaveGroupListener task = (SaveGroupListener) entry.listener;
                final ECGroup group = (ECGroup) entry.data;
                // task and group are effectively final locals, which lets the anonymous Runnable
                // capture them.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupSaved(StringUtil.buildError(reason), group);
                    }
                });
                // This logs that the listener call was posted, not that the listener has already
                // run.
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // The service only sends back the new id, so it is written into the ECGroup kept in the
        // entry, and that group goes to the UpdateGroupListener; a null stored group is passed on
        // as null.
        @Override
        public void onGroupCreated(int requestId, int reason, String groupId) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof UpdateGroupListener) {
                UpdateGroupListener task = (UpdateGroupListener) entry.listener;
                final ECGroup group = (ECGroup) entry.data;
                if (group != null) {
                    group.setGroupId(groupId);
                }
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupUpdated(StringUtil.buildError(reason), group);
                    }
                });

                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        @Override
        public void onGroupsUpdated(int requestId, int reason, List<ECGroup> groups) throws RemoteException {
            // 未处理
        }

        // The service's list is passed to the GetGroupsListener as received, with no ids filled
        // in, and may be null.
        @Override
        public void onGroupsListed(int requestId, int reason, List<ECGroup> groups) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GetGroupsListener) {
                GetGroupsListener task = (GetGroupsListener) entry.listener;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupsLoaded(StringUtil.buildError(reason), groups);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // The entry for this reply must hold a GetPublicGroupsListener, and the list goes to
        // onPublicGroupsLoaded unchanged.
        @Override
        public void onGroupsDeleted(int requestId, int reason, List<ECGroup> groups) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GetPublicGroupsListener) {
                GetPublicGroupsListener task = (GetPublicGroupsListener) entry.listener;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onPublicGroupsLoaded(StringUtil.buildError(reason), groups);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // The group id saved as the entry's name overwrites whatever id the returned group
        // carries, so the listener sees the id it asked for; a null group is passed on without
        // change.
        @Override
        public void onGroupInfoChanged(int requestId, int reason, ECGroup groups) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GetGroupListener) {
                GetGroupListener task = (GetGroupListener) entry.listener;
                final String id = entry.name;
                final ECGroup group = groups;
                if (group != null) {
                    group.setGroupId(id);
                }
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupLoaded(StringUtil.buildError(reason), group);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Passes the ECGroupMember stored as the entry's data to a ModifyMemberListener, since
        // this reply carries only the result code.
        @Override
        public void onGroupNoticeChanged(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof ModifyMemberListener) {
                ModifyMemberListener task = (ModifyMemberListener) entry.listener;
                final ECGroupMember member = (ECGroupMember) entry.data;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMemberModified(StringUtil.buildError(reason), member);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Replies that carry only a result code reuse the group id stored as the entry's name;
        // here the entry must hold a ModifyGroupListener.
        @Override
        public void onGroupAdminChanged(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof ModifyGroupListener) {
                ModifyGroupListener task = (ModifyGroupListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupModified(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same id-only pattern, dispatched to a QuitGroupListener's onGroupQuit.
        @Override
        public void onGroupPermissionChanged(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof QuitGroupListener) {
                QuitGroupListener task = (QuitGroupListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupQuit(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same id-only pattern, dispatched to a ModifyGroupNameListener.
        @Override
        public void onGroupNameModified(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof ModifyGroupNameListener) {
                ModifyGroupNameListener task = (ModifyGroupNameListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupNameChanged(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same id-only pattern, dispatched to a DismissGroupListener's onGroupDismissed.
        @Override
        public void onGroupInvited(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof DismissGroupListener) {
                DismissGroupListener task = (DismissGroupListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupDismissed(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same id-only pattern, dispatched to a GroupIdListener.
        @Override
        public void onGroupTransferred(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GroupIdListener) {
                GroupIdListener task = (GroupIdListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupIdReturned(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same id-only pattern, dispatched to a KickMemberListener's onMemberKicked.
        @Override
        public void onGroupDismissed(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof KickMemberListener) {
                KickMemberListener task = (KickMemberListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMemberKicked(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // The entry here must hold a CreateGroupListener, which is the kind createGroup stores
        // with the group id as its name, so this is the reply that completes createGroup.
        @Override
        public void onGroupExited(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof CreateGroupListener) {
                CreateGroupListener task = (CreateGroupListener) entry.listener;
                final String groupId = entry.name;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupCreated(StringUtil.buildError(reason), groupId);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Besides the group id, the entry's data must be a String array of member ids, which is
        // handed back with the result; any other data type throws ClassCastException on the binder
        // thread.
        @Override
        public void onGroupQuit(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof DeleteMembersListener) {
                DeleteMembersListener task = (DeleteMembersListener) entry.listener;
                final String groupId = entry.name;
                final String[] members = (String[]) entry.data;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMembersDeleted(StringUtil.buildError(reason), groupId, members);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Both ids come from the stored entry: the name is the group id and the data must be the
        // member id as a String.
        @Override
        public void onMemberInfoChanged(int requestId, int reason, ECGroupMember member) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GetMemberListener) {
                GetMemberListener task = (GetMemberListener) entry.listener;
                final String groupId = entry.name;
                final String memberId = (String) entry.data;
                // A null member skips the id fill and reaches onMemberLoaded as null.
                if (member != null) {
                    member.setGroupId(groupId);
                    member.setMemberId(memberId);

                }
                final ECGroupMember wrap = member;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMemberLoaded(StringUtil.buildError(reason), wrap);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Every returned member gets the requested group id before the list goes to the
        // GetMembersListener; a null list skips the loop and is delivered as null.
        @Override
        public void onMembersListed(int requestId, int reason, final List<ECGroupMember> members) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof GetMembersListener) {
                GetMembersListener task = (GetMembersListener) entry.listener;
                final String groupId = entry.name;
                if (members != null) {
                    for (ECGroupMember member : members) {
                        member.setGroupId(groupId);
                    }
                }
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMembersLoaded(StringUtil.buildError(reason), members);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // The entry's data is read as a String and passed with the group id to the
        // JoinGroupListener.
        @Override
        public void onMemberAdded(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof JoinGroupListener) {
                JoinGroupListener task = (JoinGroupListener) entry.listener;
                final String groupId = entry.name;
                final String extra = (String) entry.data;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onGroupJoined(StringUtil.buildError(reason), groupId, extra);
                    }
                });

                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same name-plus-String-data pattern, delivered through an InviteMembersListener.
        @Override
        public void onMemberRemoved(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof InviteMembersListener) {
                InviteMembersListener task = (InviteMembersListener) entry.listener;
                final String groupId = entry.name;
                final String extra = (String) entry.data;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onMembersInvited(StringUtil.buildError(reason), groupId, extra);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

        // Same name-plus-String-data pattern, delivered through a TransferGroupListener's
        // onOwnerTransferred.
        @Override
        public void onGroupJoined(int requestId, int reason) throws RemoteException {
            final CallbackRegistry.CallbackEntry entry;
            entry = CallbackRegistry.getCallback(requestId);
            if (entry != null && entry.listener instanceof TransferGroupListener) {
                TransferGroupListener task = (TransferGroupListener) entry.listener;
                final String groupId = entry.name;
                final String extra = (String) entry.data;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onOwnerTransferred(StringUtil.buildError(reason), groupId, extra);
                    }
                });
                Logger.d(logTag, "notify UI success serialNum %d", requestId);
            } else {
                Logger.e(logTag, "notify UI error callback null");
            }
        }

    };

    /**
     * @param context     上下文
     * @param groupService 功能接口
     */
    protected GroupManagerImpl(Context context, GroupService groupService, SdkCore h) {
        // Keeping the application context means the singleton does not hold on to an Activity or
        // other short-lived context passed in by the caller.
        this.context = context.getApplicationContext();
        this.helper = h;
            try {
                this.groupService = groupService;
                // 功能接口为空时抛出异常
                if (this.groupService == null) {
                    // IllegalArgumentException is not a RemoteException, so it leaves the
                    // constructor uncaught and getInstance keeps instance null.
                    throw new IllegalArgumentException("IGroupService null");
                }
                // The stub must be registered before any request is sent, or replies from the
                // service would have nowhere to arrive.
                this.groupService.registerCallback(callback);
            } catch (RemoteException e) {
                // A failed registration is only printed, so the object is still built and returned
                // even though no replies will reach it.
                e.printStackTrace();
            }
    }

    /**
     * Undoes the constructor: unregisters the stub and clears the static instance so the next
     * getInstance builds a fresh one.
     */
    public void release() {
        if (groupService != null) {
            try {
                groupService.unregisterCallback(callback);
                // The field is cleared only if unregistering succeeded; after a RemoteException
                // the old service reference stays.
                groupService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not unregistering succeeded.
        instance = null;
    }

    /**
     * 获取GroupManager的入口
     *
     * @param context     上下文
     * @param groupService 功能接口
     * @return GroupManager实例
     */
    public static synchronized GroupManagerImpl getInstance(Context context, GroupService groupService, SdkCore h) {
        // synchronized prevents two threads from both seeing null and building two instances; once
        // an instance exists, the context, service and SdkCore arguments are ignored.
        if (instance == null) {
            instance = new GroupManagerImpl(context, groupService, h);
        }
        return instance;
    }

    /**
     * 加入组
     * @param groupId    组ID
     * @param declared 申报书
     * @param listener   操作结果回调
     */
    @Override
    public void createGroup(String groupId, String declared, CreateGroupListener listener) {
        // An empty or null id fails at once with fixed code 170002, reported directly on the
        // caller's thread rather than posted to the main thread.
        if (StringUtil.isNullOrEmpty(groupId)) {
            Logger.e(logTag, "join group  error, groupId null");
            if (listener != null) {
                listener.onGroupCreated(StringUtil.buildError(170002), null);
            }
            return;
        }
        int reason;
        try {
            // The request is sent through the service's joinGroup, and its return value is parsed
            // to decide whether a reply will follow.
            RetValue success = RetValue.parse(groupService.joinGroup(groupId, declared));
            if (success.isSuccess()) {
                // 保存 listener
                CallbackRegistry.CallbackEntry callback;
                callback = new CallbackRegistry.CallbackEntry(groupId, listener);
                // Stored under the parsed return value; the reply later arrives at onGroupExited,
                // which looks the entry up by requestId and expects this CreateGroupListener with
                // the group id as its name.
                CallbackRegistry.putCallback(success, callback);
                // Returning here means the listener is called later, from the stub, and not now.
                return;
            } else {
                // A rejected request reports the service's own return code to the listener.
                reason = success.getRetValue();
            }
        } catch (RemoteException e) {
            Logger.printErrStackTrace(logTag, e, "get RemoteException on joinGroup");
            // A failed remote call is reported with fixed code 170013.
            reason = 170013;
        }

        // A null listener is allowed; the failure is then only logged or silently dropped.
        if (listener != null) {
            listener.onGroupCreated(StringUtil.buildError(reason), null);
        }
    }
}
