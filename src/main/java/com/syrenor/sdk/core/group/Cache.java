package com.syrenor.sdk.core.group;

import java.util.List;

/**
 * 
 * The Context Cache , use for groups and group member query cache .
 */
public interface Cache<T>{

	/**
	 * check have new items .
	 * <p>
	 * 
	 * @return 
	 * <ul>
	 *<li>true : have new items . 
	 *<li>false: not new items adding int cache.
	 *</ul>
	 */
	boolean hasNewItems();
	
	

	/**
	 * get last request id .
	 * 
	 * @return 
	 * <ul>
	 * <li>id : current request id.
	 * <li>null: cache have no items.
	 * </ul>
	 */
	String getLastRequestId();
	
	
	/**
	 * clear cache .
	 */
	void clearAll();
	
	/**
	 * In both shown caches this is null once clear or clearAll has run.
	 */
	List<T> getItems();
	
	/**
	 * Unlike clearAll, keeps the new-items counter.
	 */
	void clear();
}
