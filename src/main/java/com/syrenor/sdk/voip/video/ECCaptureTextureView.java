/*
 * A texture view that owns one VideoCapture and passes it the call manager, the send flag, a
 * camera-init listener and a minimum pixel count. Both constructors create the capture, so the
 * setters work right after inflation. After finalize clears the capture, each setter silently does
 * nothing.
 */
package com.syrenor.sdk.voip.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.video.ObservableTextureView;
import com.syrenor.sdk.core.video.VideoCapture;

@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
public class ECCaptureTextureView extends ObservableTextureView implements
		CallSetupReceiver {
	/**
	 * Created in each constructor; set to null only by finalize.
	 */
	private VideoCapture videoCapture;

	/**
	 * Class constructor specifying Context.
	 */
	public ECCaptureTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	public ECCaptureTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener();
	}

	private void initListener() {
		videoCapture = new VideoCapture();
	}

	@Override
	public void setCallSetupService(VoipCallManagerImpl setupService) {
		Logger.d(logTag, "ECCaptureTextureView setCallSetupService initCallController");
		videoCapture.setCallSetupService(setupService);
	}

	/**
	 * Turns sending of captured video on or off; ignored once the capture has been released.
	 */
	public void setNeedCapture(boolean isNeed) {
		if (null == videoCapture)
			return;
		videoCapture.setSendEnabled(isNeed);
	}

	/**
	 * On garbage collection, resets the capture and drops the reference, so later setter calls
	 * become no-ops.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (null != videoCapture) {
			videoCapture.reset();
		}
		videoCapture = null;
	}

	public void setOnCameraInitListener(CameraInitListener listener) {
		if (null != videoCapture) {
			videoCapture.setCaptureListener(listener);
		}
	}

	/**
	 * The value becomes the capture's minimum pixel count, not a width or height.
	 */
	public void setResolution(int reolution) {
		if (null != videoCapture) {
			videoCapture.setMinPixelCount(reolution);
		}
	}

}
