/*
 * Declares static native methods for group work: creating, modifying and dismissing groups,
 * joining and quitting, inviting, removing and silencing members, answering invitations and join
 * requests, searching and querying groups and member cards, and setting roles and message rules.
 * Nothing runs in Java and no state is kept; every method returns the native String result except
 * setGroupCallBackParams, which returns nothing.
 */
package com.syrenor.sdk.core.jni;

/**
 * 功能：(群组交互native接口)
 */
public class IGroupNative {

	/**
	 * Mixes int flags, Strings and a boolean in fixed positions; the order must match what native
	 * code expects, since same-typed arguments swapped by mistake still compile.
	 */
	public static native String createGroup(final String caller, final int groupType, final String groupName, final String groupDesc, final int needVerify, final String anonymousGroup,
											final int maxSize, final int inviteFlag, final String inviteAccounts, final boolean isSendNotice);

	public static native String deleteGroupMember(final String groupId, String memberAccount);

	public static native String dismissGroup(String groupId);

	public static native String forbidMemberSpeak(String groupId, String customClientNum, final int closeFlag,  final int closeSpeak);

	/**
	 * memberAccounts and invitedCount are passed separately, and Java checks neither that the
	 * count equals the array length nor that the array is non-null.
	 */
	public static native String inviteJoinGroup(String ownerId, final String groupId, String[] memberAccounts, final int invitedCount);

	public static native String joinGroup(String oper, String remoteNum);

	public static native String modifyGroup(String groupId, String intentPosition, final int groupLabel, String requestContent,
	                                        String giftListener, final int callLabel, String agentGroup, final int qualityMonitor, final String intentLabel);

	public static native String modifyMemberCard(String groupId, String account, String strContent, String strRemark, String strNickName, String strDisplayName);

	public static native String queryGroupMember(String groupId, String userData, final int queryType, final int auditCard);

	public static native String queryGroupDetail(String groupId);

    public static native String queryOwnGroup(String ownerId, final int code, final int pageSize);

    public static native String replyInviteJoinGroup(String groupId, String customerNumber, final int operation, final int allow, String receiver);

    public static native String replyRequestJoinGroup(String groupId, String confirmCount, final int agree, final int grantValue, String filePath);

    public static native String quitGroup(String cookie);

    /**
     * Paging values are passed through unchecked, so zero or negative pageNumber and pageSize
     * reach native code as given.
     */
    public static native String searchPubliGroups(final int retryCount, String searchCount, final int pageNumber, final int pageSize);
    public static native String queryGroupMemberCard(String groupId, String account);

	public static native String setGroupMessageRule(final String groupId, final int role, final int operation);


	public static native void setGroupCallBackParams(final Object obj, final String cName, final String fName);

    public static native String setGroupMemberRole(final String groupId, final String account, final int role);
}
