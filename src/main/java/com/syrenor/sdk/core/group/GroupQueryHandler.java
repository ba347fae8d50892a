/*
 * Runs paged queries for either a user's groups (command 26) or a group's members (command 27) and
 * reports them to a typed callback. query stores the group id and target, then queryInner asks
 * that command's cache whether it grew since the last check. If it grew, a page of 50 after the
 * cache's last id is requested from the group service; otherwise the cached list goes straight to
 * the callback with code 200. Each notification then resets that command's cache.
 */
package com.syrenor.sdk.core.group;

import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.core.GroupService;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.im.ECGroup;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.List;

/**
 * handle group query
 * 
 * 
 */
public class GroupQueryHandler  implements
ECGroupManager.GetMembersListener, ECGroupManager.GetGroupsListener , GroupQuery {
	public static final String TAG = Logger.getTag(GroupQueryHandler.class);

	private GroupService service;

	private ThreadUtil connection;

	/**
	 * Created lazily by ensureCache, one per command type; cancel nulls both and the next access
	 * builds fresh ones.
	 */
	private Cache groupCache;
	private Cache memberCache;

	protected RetValue pageResult = null;

	/*
	 * query result callback 
	 */
	private GroupListCallback groupCallback ;
	
	private MemberListCallback memberCallback ;
	
	/**
	 * Kept from the latest query call because postQueryPageRequest reads it instead of taking it
	 * as a parameter; a new query overwrites it.
	 */
	protected ECGroupManager.Target target ;
	
	protected String groupId;
	
	private QueryFinishListener finishListener ;
	
	

	public GroupQueryHandler(GroupService service, ThreadUtil connection, QueryFinishListener listener) {
		this.service = service;
		this.connection = connection;
		this.finishListener =listener ;
	}

	/**
	 * Not a pure check: the cache records its current size, so a second call without added items
	 * returns false.
	 */
	public boolean hasNewItems(int commandType) {
		ensureCache(commandType);
		return getCache(commandType).hasNewItems();
	}
	
	

	/**
	 * Any command other than 26, including an invalid one, gets the member cache.
	 */
	private void ensureCache(int commandType){
		if (commandType == 26) {
			if (groupCache == null) {
				groupCache = new GroupCache();
			}
		} else {
			if (memberCache == null) {
				memberCache = new MemberCache();
			}
		}
	}
	
	

	
	

	/**
	 * query the groups of the user or the members of a group
	 * 
	 * @param qCommand  26 to query the groups of the user, 27 to query the members of the group
	 * 				
	 * @param  groupId
	 * 			  if command is 27, set groupId,
	 * 			  if command is 26, set groupId to null
	 * 
	 * @param target    the group target, may be null
	 * 
	 * @param callback
	 * 			<ul><li>{@link GroupListCallback} handle group list result </li>
	 * 			<li>{@link MemberListCallback} handle group member list result </li></ul>
	 * 
	 */	
	public void query(int qCommand, String groupId , ECGroupManager.Target target, Callback2 callback) {
		
		this.groupId = groupId ;
		this.target = target ;
		
		if (qCommand == 26) {
			// The callback must implement GroupListCallback for 26 and MemberListCallback for 27,
			// or the cast throws ClassCastException.
			groupCallback = (GroupListCallback) callback;
			queryInner(qCommand);
		} else if (qCommand == 27) {
			memberCallback = (MemberListCallback) callback;
			queryInner(qCommand);
		} else {
			Logger.error(TAG, "[queryCommand] handle request error , requestType :" + qCommand);
		}
	}
	
	
	@Override
	public void queryDefault(int qCommand, String groupId,
			Callback2 callback) {
		query(qCommand, groupId, null, callback);
	}

	
	
	
	/**
	 * Dropping the callbacks means a later result reaches no one and the finish listener is not
	 * told.
	 */
	public void cancel() {
		if(groupCache != null){
			groupCache.clear();
			groupCache = null ;
		}
		
		if(memberCache != null){
			memberCache.clear();
			memberCache = null ;
		}
		
		groupCallback = null ;
		memberCallback = null ;
		
	}
	
	
	
	
	/**
	 * True means a page request went to the service; false means the cached list has already been
	 * delivered.
	 */
	private boolean queryInner(int requestType) {
		// invoke SDK sync group request .
		if (postQueryPageRequest(requestType)) {// has new item to push local cache.
			return true;
		}
		Logger.debug(TAG, "[queryCommandInner] get result from cache.");

		// return local cache data.
		notifyCachedResult(requestType, 200);
		return false;
	}

	
	
	private boolean postQueryPageRequest(int requestType){
		// get local data page 
		String lastId = getLastRequestId(requestType);
		
		
		// Example: a fresh cache has lastCount -1 and size 0, so 0 > -1 is true and lastCount
		// becomes 0; a second check with nothing added gives 0 > 0, false, and the cache is used.
		// A null service skips the check, leaving lastCount untouched.
		if (service != null && hasNewItems(requestType) ) {
			// request the next page from the service
			if(requestType == 26){
				// lastId is null when the cache is empty.
				pageResult = RetValue.parse(service.queryOwnGroups(lastId, 50 , target));
				Logger.debug(TAG, "[postQueryPageRequest] sync groups by last groupid: %s " ,lastId );
				return true;
			}else if(requestType == 27){
			    int version = 0;
				pageResult = RetValue.parse(service.queryGroupMembers(groupId, lastId, 50,version));
				Logger.debug(TAG, "[postQueryPageRequest] sync group member by last groupid: %s  , request id %s" ,groupId ,lastId );
				return true;
			}else{
				Logger.error(TAG, "[postQueryPageRequest] request error , requestType: %d , requestId: %s" + requestType ,lastId );
			}
			
			
		}
		
		Logger.debug(TAG, "[postQueryPageRequest] don't sync groups !" );
		return false;
	}
	
	
	private String getLastRequestId(int requestType) {
		String lastId = getRequestIdOf(getCache(requestType));

		Logger.debug(TAG, "[queryLastGroupId] local last requestId :" + lastId);
		return lastId;
	}
	
	
	private Cache getCache(int requestType) {
		ensureCache(requestType);
		return requestType == 26 ? groupCache
				: memberCache;
	}
	

	private String getRequestIdOf(Cache cache) {

		return cache == null ? null : cache.getLastRequestId();
	}
	

	private void notifyCachedResult(int commandType, int error) {
		
		// After a clear, GroupCache returns null here while MemberCache returns a new empty list.
		List list =  getCache(commandType).getItems();
		
		if (commandType == 26) {
			notifyResult(commandType, error, list, null );
		} else {
			notifyResult(commandType, error, null, list);
		}
	}
	

	private void notifyResult(int commandType, int error , List<ECGroup> accounts, List<ECGroupMember> members) {
		Logger.debug(TAG, "[notifyGetResult] notify result , error: " + error + " ,requestType:" + commandType );
		
		// The finish listener is told only when a callback for the matching command exists.
		if(groupCallback != null && commandType == 26){
			groupCallback.onGroupsResult(error, accounts);
			notifyFinished();
		}else if(memberCallback != null && commandType == 27){
			memberCallback.onMembersResult(error, members);
			notifyFinished();
		}
		
		// clearAll resets lastCount to -1, so the next query's hasNewItems check is true again.
		clearCache(commandType);
	}

	private void notifyFinished() {
		if(finishListener != null){
			finishListener.onQueryFinished(this);
		}
	}
	
	
	private void clearCache(int commandType) {
		// Exceptions are printed, not rethrown, so a failed clear does not break the notification
		// path.
		try {
			Cache cache = getCache(commandType);
			cache.clearAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onGroupsLoaded(ECError error, List<ECGroup> groups) {
		// error must be non-null; its code is passed through unchanged.
		notifyResult(26, error.errorCode, groups, null);
		
	}


	@Override
	public void onMembersLoaded(ECError error, List<ECGroupMember> members) {
		notifyResult(27, error.errorCode, null, members);
		
	}


}
