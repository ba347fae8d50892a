/*
 * Base class that keeps the Context its subclass passes in.
 */
package com.syrenor.sdk.core;

import android.content.Context;

public class ContextHolder {
	
	protected Context context;
	
	
	protected ContextHolder(final Context context) {
		this.context = context;
	}

}
