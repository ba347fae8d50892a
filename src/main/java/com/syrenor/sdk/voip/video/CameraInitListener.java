/*
 * Callback reporting whether camera initialization succeeded, passed to video capture.
 */
package com.syrenor.sdk.voip.video;

public interface CameraInitListener {
	public void onCameraInit(boolean result);
}
