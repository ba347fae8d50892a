package com.syrenor.sdk.core.group;

import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.List;

public interface GroupQuery {

	/**
	 * query the groups of the user or the members of a group
	 * 
	 * @param qCommand
	 * 				<ul><li>26 : query all groups of the user
	 * 				</li><li>27 : query all members of the group
	 * 				</li></ul>
	 * 				
	 * @param  groupId
	 * 			  if command is 27, set groupId,
	 * 			  if command is 26, set groupId to null
	 * 
	 * @param target the group target, may be null
	 * 
	 * @param callback
	 * 			<ul><li>{@link GroupListCallback} handle group list result </li>
	 * 			<li>{@link MemberListCallback} handle group member list result </li></ul>
	 * 
	 */
	void query(int qCommand, String groupId , ECGroupManager.Target target , Callback2 callback);
	
	
	/**
	 * Same as query with no target; the shown handler passes a null target.
	 */
	void queryDefault(int qCommand, String groupId, Callback2 callback);
	
	
	/**
	 * Drops both caches and both callbacks, so a result that arrives later reaches no callback.
	 */
	void cancel();
	
	
	/**
	 * This Callback contains the query group list
	 */
	interface GroupListCallback extends Callback2 {
		
		/**
		 * This function can Notify you for the query results
		 * 
		 * @param error 
		 * 			  error code, 200 on success
		 * 
		 * @param groupList 
		 * 			  query result list 
		 */
		void onGroupsResult(int error, List<ECGroup> groupList);
	}
	
	/**
	 * This Callback contains the query group member
	 */
	interface MemberListCallback extends Callback2 {

		/**
		 * This function can Notify you for the query results
		 * 
		 * @param error 
		 * 			  error code, 200 on success
		 * 
		 * @param members 
		 * 			  query result list 
		 */
		void onMembersResult(int error, List<ECGroupMember> members);
	}
	
	/**
	 * Marker type only. For command 26 it must be a GroupListCallback and for 27 a
	 * MemberListCallback, or the cast in query throws ClassCastException.
	 */
	interface Callback2{
		
	}
	
	
	interface QueryFinishListener{
		
		/**
		 * Called after a result has been handed to a callback, never when no callback was set.
		 */
		void onQueryFinished(GroupQuery query);
		
	}
}
