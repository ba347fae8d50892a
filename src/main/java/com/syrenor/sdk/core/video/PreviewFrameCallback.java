package com.syrenor.sdk.core.video;

/**
 * 视频采集实时回调
 *
 */
public interface PreviewFrameCallback {
	/**
	 * 
	 * @param data 视频帧数据
	 * @param width 视频采集宽
	 * @param height 视频采集高
	 * @param type 视频采集颜色空间类型
	 */
	public void onFrame(byte[] data,int width,int height,int type);
}
