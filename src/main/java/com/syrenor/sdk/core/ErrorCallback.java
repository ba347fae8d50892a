/*
 * Callback with one method that takes an ECError; it extends SdkMarker.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.ECError;

public interface ErrorCallback extends SdkMarker {

	
	void onError(ECError ecError);

}
