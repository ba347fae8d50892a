/*
 * Callback contract for the results of native IM operations, group management, file transfer and
 * conference room events. Most methods report a result with the same three values: an int session
 * ID, an int state and a data string. An implementation learns which operation finished from the
 * method that is called, not from a code. The other members carry transfer progress, room
 * notifications keyed by room number, and one setter that installs a conference listener.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.ECConferenceListener;

public interface IMServiceCallback {
	
	/**
	 * The message, contact and receipt results here share the session ID, state and data triple
	 * with the group results below.
	 */
	public void onSendMessageResult(int dwSessionID, int dwState, String data);
	
	public void onDownloadFileResult(int dwSessionID, int dwState, String data);
	
	public void onUploadFileResult(int dwSessionID, int dwState, String data);
			
	public void onDeleteMessageResult(int dwSessionID, int dwState, String data);
			
	public void onReadMessageResult(int dwSessionID, int dwState, String data);
			
	public void onRevokeMessageResult(int dwSessionID, int dwState, String data);
			
	public void onSetTopContactResult(int dwSessionID, int dwState, String data);
			
	public void onGetTopContactResult(int dwSessionID, int dwState, String data);
			
	public void onQueryReceiptResult(int dwSessionID, int dwState, String data);
	
	public void onCreateGroupResult(int dwSessionID, int dwState, String data);
	
	public void onDismissGroupResult(int dwSessionID, int dwState, String data);
	
	public void onJoinGroupResult(int dwSessionID, int dwState, String data);
	
	public void onQuitGroupResult(int dwSessionID, int dwState, String data);
	
	public void onInviteMembersResult(int dwSessionID, int dwState, String data);
	
	public void onRemoveMemberResult(int dwSessionID, int dwState, String data);
	
	public void onModifyGroupResult(int dwSessionID, int dwState, String data);
	
	public void onQueryGroupResult(int dwSessionID, int dwState, String data);
	
	public void onQueryMembersResult(int dwSessionID, int dwState, String data);
	
	public void onQueryOwnGroupsResult(int dwSessionID, int dwState, String data);
	
	public void onSearchGroupsResult(int dwSessionID, int dwState, String data);
	
	public void onSetGroupRuleResult(int dwSessionID, int dwState, String data);
	
	public void onAckJoinResult(int dwSessionID, int dwState, String data);
	
	public void onAckInviteResult(int dwSessionID, int dwState, String data);
	
	public void onSetMemberRoleResult(int dwSessionID, int dwState, String data);
	
	public void onModifyMemberCardResult(int dwSessionID, int dwState, String data);
	
	public void onQueryMemberCardResult(int dwSessionID, int dwState, String data);
	
	public void onForbidSpeakResult(int dwSessionID, int dwState, String data);
	
	/**
	 * Unlike the result methods, this one takes the state as a String, with an int length on each
	 * side of the data.
	 */
	public void onTransferProgress(int dwSessionID, String dwState, int dwCreatedLen,
									  String data, int dwDeactiveLen);

	/**
	 * The only member that takes an object instead of reporting an event; it installs an
	 * ECConferenceListener.
	 */
	public void setConferenceListener(ECConferenceListener voipLister);
	
	public void onRoomEvent(String roomNo);
	
	public void onRoomPermissionChanged(String roomNo, int permission);

	/**
	 * This is the only room method that also carries a session ID and a state.
	 */
	public void onRoomStateChanged(String roomNo, int dwSessionID, int dwState);
	
	/**
	 * Receives the room number both as the string the other room methods use and as a long.
	 */
	public void onRoomIdChanged(String roomNo, long roomNoLong);
	
	public void onTransferMessageResult(int dwSessionID, int dwState, String data);
	
	public void onSetPushDisplayResult(int dwSessionID, int dwState, String data);
	
	public void onGetRedpacketTokenResult(int dwSessionID, int dwState, String data);
	
	public void onCancelSendResult(int dwSessionID, int dwState, String data);
	
	public void onOperateMessageResult(int dwSessionID, int dwState, String data);
	
	public void onQueryConversationResult(int dwSessionID, int dwState, String data);
	
	public void onSyncMessageResult(int dwSessionID, int dwState, String data);
	
	public void onUserStateResult(int dwSessionID, int dwState, String data);
	
}
