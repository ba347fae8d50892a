package com.syrenor.sdk;

import com.syrenor.sdk.core.SdkMarker;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.List;

/**
 * 即时消息>群组管理接口定义
 * 群组管理功能接口定义
 *
 * @see ECGroupManager.CreateGroupListener
 * @see ECGroupManager.ModifyGroupListener
 * @see ECGroupManager.ModifyGroupNameListener
 */
public interface ECGroupManager {

    /**
     * 群组类型:讨论组，群组
     *
     */
    enum Target {
        /**
         * 讨论组
         */
        DISCUSSION,
        /**
         * 群组
         */
        GROUP,
        /**
         * 全部
         */
        ALL
    }

    /**
     * 邀入模式:强拉，确认
     *
     */
    enum InvitationMode {
        /**
         * 强拉
         */
        FORCE_PULL,
        /**
         * 验证
         */
        NEED_CONFIRM
    }

    /**
     * 群组成员发言人状态
     *
     */
    enum ESpeakStatus {

        /**
         * 可以发言
         */
        ENABLE_SPEAK,

        /**
         * 禁止发言
         */
        PROHIBIT_SPEAK
    }

    /**
     * 群组成员角色
     *
     * @see ECGroupMember
     */
    enum ECGroupMemberRole {
        /**
         * 转移
         */
        TRANSFER,
        /**
         * 管理员
         */
        MANAGER,

        /**
         * 普通成员
         */
        MEMBER,
    }

    /**
     * 禁言范围
     */
    enum ECGroupScopeType {

        /**
         * 禁言解禁某个user
         */
        PROHIBIT_ONE(0),

        /**
         * 全员禁言解禁
         */
        PROHIBIT_ALL(1),

        /**
         * 除管理员外全员禁言解禁
         */
        PROHIBIT_ALL_EXCEPT_MANAGER(2);

        /**
         * Numeric code for this scope, fixed per constant: PROHIBIT_ONE is 0, PROHIBIT_ALL is 1,
         * PROHIBIT_ALL_EXCEPT_MANAGER is 2.
         */
        private int value;

        /**
         * The code is given explicitly rather than taken from ordinal(), so reordering the
         * constants does not change it. Editing a number does change it.
         */
        private ECGroupScopeType(int value) {
            this.value = value;
        }

        /**
         * Use this value, not ordinal(), wherever the scope must be expressed as an int.
         */
        public int getValue() {
            return value;
        }
    }

    //群组相关接口

    /**
     * 创建群组
     *
     * @param groupName   群组名称
     * @param declare     群组公告
     * @param ulistener 创建结果监听器
     * @see ECGroupManager.CreateGroupListener
     */
    void createGroup(final String groupName,
                     final String declare, CreateGroupListener ulistener);

    /**
     * 创建群组结果回调
     *
     * @see com.syrenor.sdk.ECGroupManager#createGroup(String, String, CreateGroupListener)
     */
    interface CreateGroupListener extends SdkMarker {

        /**
         * 创建群组操作结果通知{@link ECGroupManager#createGroup(String, String, CreateGroupListener)}
         *
         * @param error   错误码
         * @param groupId 创建的群组Id
         */
        void onGroupCreated(final ECError error, final String groupId);
    }

    /**
     * 请求加入群组后的回调
     */
    interface JoinGroupListener extends SdkMarker {

        /**
         * 请求加入群组事件操作反馈
         *
         * @param error     操作结果错误码
         * @param groupId   操作的群组ID
         * @param declared 群组公告
         * @see ECError
         */
        void onGroupJoined(final ECError error, final String groupId, final String declared);
    }

    /**
     * 邀请成员事件操作监听
     */
    interface InviteMembersListener extends SdkMarker {

        /**
         * 操作结果回调
         *
         * @param error     错误码
         * @param groupId   群组ID
         * @param members   被邀请的成员
         */
        void onMembersInvited(final ECError error, final String groupId, final String members);
    }


    /**
     * 修改群组属性监听
     */
    interface UpdateGroupListener extends SdkMarker {

        /**
         * 群组更新回调
         *
         * @param error   操作结果错误码
         * @param ecGroup 操作的群组
         */
        void onGroupUpdated(final ECError error, final ECGroup ecGroup);
    }

    /**
     * 获取群组列表后回调
     */
    interface GetGroupsListener extends SdkMarker {

        /**
         * 获取我的群组回调
         *
         * @param error    错误码
         * @param ecGroups 群组对象列表
         * @see ECError
         */
        void onGroupsLoaded(ECError error, List<ECGroup> ecGroups);
    }

    /**
     * 获取公共群组
     */
    interface GetPublicGroupsListener extends SdkMarker {

        /**
         * 获取群组回调
         *
         * @param error    错误码
         * @param ecGroups 群组对象列表
         * @see ECError
         */
        void onPublicGroupsLoaded(ECError error, List<ECGroup> ecGroups);
    }

    /**
     * 查询群组信息
     */
    interface GetGroupListener extends SdkMarker {

        /**
         * 查询群组信息反馈
         *
         * @param error   错误码
         * @param ecGroup 群组对象
         * @see com.syrenor.sdk.ECError
         */
        void onGroupLoaded(ECError error, ECGroup ecGroup);
    }

    /**
     * 操作结果回调
     *
     * @see GroupIdListener#onGroupIdReturned(ECError, String)
     */
    interface GroupIdListener extends SdkMarker {

        /**
         * 操作结果回调
         *
         * @param error        错误码
         * @param value        返回的群组ID
         * @see ECError
         */
        void onGroupIdReturned(final ECError error, String value);
    }

    /**
     * 获取群组成员监听
     */
    interface GetMembersListener extends SdkMarker {

        /**
         * 群组成员回调
         *
         * @param error    错误码
         * @param members 群组成员列表
         * @see ECError
         */
        void onMembersLoaded(ECError error, List<ECGroupMember> members);
    }

    /**
     * 查询群组中具体某个人回调
     *
     * @see ECGroupMember
     */
    interface GetMemberListener extends SdkMarker {

        /**
         * 查询群组中某个人的成员信息
         *
         * @param error        错误码
         * @param member 群组成员对象
         * @see ECGroupMember
         */
        void onMemberLoaded(final ECError error,
                            final ECGroupMember member);
    }

    /**
     * 退出群组回调
     */
    interface QuitGroupListener extends SdkMarker {

        /**
         * 操作结果回调
         *
         * @param error        错误码
         * @param groupId      退出的群组ID
         * @see ECError
         */
        void onGroupQuit(final ECError error, final String groupId);
    }

    /**
     * 解散群组回调
     */
    interface DismissGroupListener extends SdkMarker {

        /**
         * 操作回调
         *
         * @param error        错误码
         * @param groupId      解散的群组ID
         */
        void onGroupDismissed(final ECError error, final String groupId);
    }

    /**
     * 修改群组成员监听
     */
    interface ModifyMemberListener extends SdkMarker {

        /**
         * 操作回调
         *
         * @param error        错误码
         * @param member 成员
         */
        void onMemberModified(final ECError error,
                              final ECGroupMember member);
    }

    /**
     * 踢人操作回调
     */
    interface KickMemberListener extends SdkMarker {

        /**
         * 操作回调
         *
         * @param error        错误码
         * @param member      踢出成员账号
         */
        void onMemberKicked(final ECError error, final String member);
    }

    /**
     * 群组转让通知
     */
    interface TransferGroupListener extends SdkMarker {

        /**
         * 操作回调
         *
         * @param error   返回错误标识码
         * @param groupId 群组ID
         * @param account 账号
         */
        void onOwnerTransferred(final ECError error,
                                final String groupId,
                                final String account);
    }

    /**
     * 删除群组成员通知
     */
    interface DeleteMembersListener extends SdkMarker {

        /**
         * 删除群组成员操作回调
         *
         * @param error        错误码
         * @param groupId      群组id
         * @param failedMembers 移除失败的成员列表
         */
        void onMembersDeleted(final ECError error, final String groupId, final String[] failedMembers);
    }

    /**
     * 修改群组名称回调
     */
    interface ModifyGroupNameListener extends SdkMarker {

        /**
         * 修改群组名称回调
         *
         * @param error        返回错误标识码
         * @param name         群组名称
         */
        void onGroupNameChanged(final ECError error, final String name);
    }


    /**
     * 修改群组信息监听
     */
    interface ModifyGroupListener extends SdkMarker {

        /**
         * 操作回调
         *
         * @param error   错误码
         * @param groupId 群组id
         */
        void onGroupModified(final ECError error,
                             final String groupId);
    }

    /**
     * 保存群组监听
     */
    interface SaveGroupListener extends SdkMarker {

        /**
         * 保存完成回调
         *
         * @param error        返回错误标识码
         * @param group 保存的群组
         */
        void onGroupSaved(final ECError error,
                          final ECGroup group);
    }

}
