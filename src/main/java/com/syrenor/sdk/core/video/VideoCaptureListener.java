/*
 * Base class for video capture listeners; its only hook, onStart, does nothing by default.
 */
package com.syrenor.sdk.core.video;

/**
 * 视频采集监听器
 *
 */
public abstract class VideoCaptureListener {

	public void onStart(){}


}
