package com.syrenor.sdk.core.group;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The Context Cache , use for group members query  .
 */
public class MemberCache implements Cache<ECGroupMember>{
	private static final String TAG = Logger.getTag(MemberCache.class);
	
	/**
	 * Starts at -1 so the first hasNewItems call on an empty cache returns true (0 > -1).
	 */
	private int lastCount	= -1 ;
	
	private List<ECGroupMember> items ;
	
	public MemberCache() {
		items = new ArrayList<ECGroupMember>();
	}
	
	/**
	 * check have new items .
	 * <p>
	 * 
	 * @return 
	 * <ul>
	 *<li>true  : have new items . 
	 *<li>false : not new items adding int cache.
	 *</ul>
	 */
	public boolean hasNewItems() {
		// Not a pure check: it stores the current size, so a second call with no growth returns
		// false. Example: empty cache gives true, then false.
		int size = size();
		boolean result= size > lastCount ;
		lastCount = size ;
		return result;
	}
	
	

	/**
	 * get last request id .
	 * 
	 * @return 
	 * <ul>
	 * <li>id    : id of the last member.
	 * <li>null  : no last request id.
	 * </ul>
	 */
	public String getLastRequestId() {
		if(items ==null||items.isEmpty()){
			return null;
		}
		
		// The last member's id is the paging cursor for the next request.
		String groupName = items.get(items.size()-1).getMemberId();
		
		Logger.debug(TAG, "[getLastRequestId] request id :"+groupName );
		return groupName ;
	}
	
	public int size(){
		// Null-safe because clear and clearAll set items to null.
		return items==null||items.isEmpty()?0:items.size();
	}
	
	/**
	 * clear cache .
	 */
	public void clearAll() {
		// Resetting to -1 makes the next hasNewItems return true even while empty.
		lastCount =-1;
		
		if(items !=null ){
			items.clear();
		}
		
		items = null ;
		
		
		Logger.debug(TAG,"[dellAllCache] clear cache .");
	}



	@Override
	public List<ECGroupMember> getItems() {
		if(items == null){
			items = new ArrayList<ECGroupMember>();
		}
		return items;
	}



	@Override
	public void clear() {
		// lastCount is kept, so an emptied cache whose last count was 0 reports no new items.
		if(items != null){
			items.clear();
		}
		items =null;
	}

	


	
}
