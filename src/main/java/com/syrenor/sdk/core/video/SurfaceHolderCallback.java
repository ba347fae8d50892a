package com.syrenor.sdk.core.video;

import android.view.SurfaceHolder;

/**
 * 默认视频Surface回调
 *
 */
public interface SurfaceHolderCallback {

	/**Surface Widget改变
	 * @param holder
	 */
	public void onSurfaceChanged(SurfaceHolder holder);


}
