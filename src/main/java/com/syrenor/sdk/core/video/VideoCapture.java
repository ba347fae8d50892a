/*
 * Picks and remembers the camera, capture format, frame rate and rotation for a video call, and
 * pushes them to VoipCallManagerImpl. setCallSetupService is the entry point. It fetches the
 * camera list, prefers a front camera by its name, picks the first format with enough pixels,
 * enables sending and selects the camera. setCaptureParams and trySwitchRotate change the choice
 * later. Each camera index check reports its outcome to the CameraInitListener.
 */
package com.syrenor.sdk.core.video;

import com.syrenor.sdk.CameraCapability;
import com.syrenor.sdk.CameraInfo;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.voip.video.CameraInitListener;

/**
 * video capture 的封装 控制capture 状态和参数
 */
public class VideoCapture{
	public static final String logTag = Logger.getTag(VideoCapture.class);

	private VoipCallManagerImpl callController;
	private CameraInfo[] cameras;
	private int cameraCount;
	/**
	 * Index into cameras; setCaptureParams only accepts values below cameraCount.
	 */
	private int cameraIndex = 0;
	/**
	 * Also acts as a marker: a value above 0 makes setCallSetupService skip automatic camera
	 * setup.
	 */
	private int captureCapabilityIndex;
	private int frameRate = 30;
	/**
	 * Smallest width times height a format needs to be chosen automatically; 320 * 480 = 153600 by
	 * default.
	 */
	private int minPixelCount = 320 * 480;
	private ECVoIPSetupManager.Rotate rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
	private boolean sendEnabled = true;
	private CameraInitListener captureListener;

	public void setCallSetupService(VoipCallManagerImpl callController) {
		this.callController = callController;
		// Format index 0 counts as not yet chosen, so automatic selection reruns after a setup
		// that picked format 0.
		if(captureCapabilityIndex > 0){
			return;
		}

		cameraIndex = findDefaultCameraIndex();
		if(!isCameraIndexSupported(cameraIndex)){
			return;
		}
		Logger.debug(logTag, "setCallSetupService default capture camera index %s ",cameraIndex);
		this.cameraCount = this.cameras.length;
		captureCapabilityIndex = selectCapability(this.cameras[cameraIndex].capabilities);
		callController.enableVideo(sendEnabled);
		Logger.debug(logTag, "initCallController trySwitchRotate");
		trySwitchRotate(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
	}

	private int findDefaultCameraIndex() {
		if(callController == null){
			return 0;
		}
		this.cameras = callController.getCameraInfos();
		this.cameraCount = (cameras != null?cameras.length:0);
		// With zero or one camera, index 0 is used without inspecting names.
		if(cameraCount <=1){
			return 0;
		}

		for(int i =0;i<cameraCount;i++){
			CameraInfo cameraInfo = cameras[i];
			if(cameraInfo == null){
				continue;
			}
			String cameraName = StringUtil.nullToEmpty(cameraInfo.cameraName);
			// Matches a name like "Camera 1, Facing front, Orientation ..." only at array index 1;
			// the number in the name must equal the position.
			if(cameraName.contains("Camera " + i  + ", Facing front, Orientation ")){
				return i;
			}

		}

		return 0;
	}


	private boolean isCameraIndexSupported(int cameraIndex) {
		boolean result = true;
		// Example: with two cameras, index 2 fails because 2 > 1; with no cameras, even index 0
		// fails because 0 > -1.
		if(cameraIndex > this.cameraCount-1){
			result = false;
			Logger.warn(logTag, "not support cameraIndex %d ", cameraIndex);
		}
		// The listener hears every check, pass or fail, including the checks made by
		// setCaptureParams.
		if(this.captureListener !=null){
			this.captureListener.onCameraInit(result);
		}

		return result;
	}

	/**
	 * 设置采集参数
	 *
	 * @param cameraIndex
	 * @param captureCapabilityIndex
	 * @param frameRate
	 * @param rotate
	 */
	public void setCaptureParams(int cameraIndex, int captureCapabilityIndex, int frameRate,ECVoIPSetupManager.Rotate rotate) {
		if(isCameraIndexSupported(cameraIndex)){
			Logger.debug(logTag,"setCaptureParams selectCamera fps "+frameRate);

			this.cameraIndex = cameraIndex;
			// Values are only stored here; they reach the controller on the next trySwitchRotate.
			this.captureCapabilityIndex = captureCapabilityIndex;
			this.frameRate = frameRate;
			this.rotate = rotate;
		}
	}
	/**
	 * 尝试设置方向并选择摄像头
	 *
	 * @param rotate
	 */

	public void trySwitchRotate(ECVoIPSetupManager.Rotate rotate) {
		// A null rotate keeps the current one, which may itself be null after reset.
		if(rotate!=null){
			this.rotate = rotate;
		}

		if(callController == null || !callController.isVideoSupported() ){
			return;
		}
		Logger.debug(logTag,"trySwitchRotate selectCamera fps "+frameRate);
		callController.selectCamera(this.cameraIndex, this.captureCapabilityIndex, this.frameRate, this.rotate,true,true,1f);
	}

	public void setSendEnabled(boolean send) {
		sendEnabled = send;
	}

	private int selectCapability(CameraCapability[] videoCapability) {
		int check = 0;
		if (videoCapability == null) {
			return 0;
		}
		while (check < videoCapability.length) {
			int pxcount = videoCapability[check].width * videoCapability[check].height;
			if (pxcount >= minPixelCount) {
				break;
			}
			check++;
		}
		// If no format reaches minPixelCount, index 0 is used and frameRate stays unchanged;
		// otherwise frameRate is capped at 15. Example: formats 176x144 and 640x480 with the
		// default minimum give index 1, and a maximum of 30 fps becomes 15.
		if (check == videoCapability.length)
			check = 0;
		else {
			frameRate = videoCapability[check].maxFrameRate > 15 ? 15
					: videoCapability[check].maxFrameRate;
		}
		return check;
	}

	public void setMinPixelCount(int pixelCount) {
		minPixelCount = pixelCount;
	}

	public void reset() {
		// The controller and camera list are dropped, but cameraIndex and captureCapabilityIndex
		// are kept.
		callController = null;
		cameras = null;
		rotate = null;
	}


	public void setCaptureListener(CameraInitListener captureListener) {
		this.captureListener = captureListener;
	}

	public void stopCapture() {

		// Stopping is reported to the listener as a failed camera init; nothing is sent to the
		// controller.
		if(captureListener !=null){
			captureListener.onCameraInit(false);
		}
	}
}
