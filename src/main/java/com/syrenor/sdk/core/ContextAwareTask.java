/*
 * Base for tasks that keep a Context and take a string result through onResult.
 */
package com.syrenor.sdk.core;

import android.content.Context;

public abstract class ContextAwareTask{
	
	protected Context context;
	

	protected ContextAwareTask(final Context context) {
		this.context = context;
	}
	
	protected abstract void onResult(String retValue);
	
}
