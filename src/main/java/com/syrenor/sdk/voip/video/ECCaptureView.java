/*
 * A surface view that owns one VideoCapture and passes it the call manager, capture size, frame
 * rate and rotation, the send flag, a minimum pixel count and a camera-init listener. Each
 * constructor creates the capture and calls setNeedSetType(true) on the superclass. The setters
 * check for null because finalize resets and clears the capture; after that, they do nothing.
 */
package com.syrenor.sdk.voip.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.video.VideoCapture;
import com.syrenor.sdk.core.voip.ObservableSurfaceView;

@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
public class ECCaptureView extends ObservableSurfaceView implements CallSetupReceiver{
	private static final String TAG = Logger.getTag(ECCaptureView.class);

	/**
	 * Built by initCapturer in every constructor; cleared only in finalize.
	 */
	private VideoCapture capturer;

	public ECCaptureView(Context context) {
		super(context);
		initCapturer();

	}
	
	public ECCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initCapturer();
	}

	public ECCaptureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initCapturer();
	}

	private void initCapturer() {

		capturer = new VideoCapture();
		setNeedSetType(true);

	}
	
	@Override
	public void setCallSetupService(VoipCallManagerImpl setupService) {
		Logger.d(TAG, "ECCaptureView setCallSetupService initCallController");
		capturer.setCallSetupService(setupService);

	}

	/**
	 * Forwards width, height, frame rate and rotation in one call; skipped once the capture has
	 * been released.
	 */
	public void setCaptureFormat(int width, int height, int framerate,
			ECVoIPSetupManager.Rotate rotate) {

		if (null != capturer) {

			capturer.setCaptureParams(width, height, framerate, rotate);
		}
	}

	public void setNeedCapture(boolean isNeed) {
		if (null == capturer)
			return;

		capturer.setSendEnabled(isNeed);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (null != capturer) {
			capturer.reset();
		}
		capturer = null;
	}

	/**
	 * The value becomes the capture's minimum pixel count.
	 */
	public void setResolution(int reolution) {
		if (null != capturer) {
			capturer.setMinPixelCount(reolution);
		}
	}

	public void setOnCameraInitListener(CameraInitListener listener) {
		if (null != capturer) {
			capturer.setCaptureListener(listener);
		}
	}
	
	public void startCapture() {
		if (null != capturer) {
			capturer.stopCapture();
		}
		
	}

}
