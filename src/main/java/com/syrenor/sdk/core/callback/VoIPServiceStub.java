/*
 * Binder-side VoIP setup service that forwards most calls to one of two collaborators given to
 * attach: a CallController for call and media settings, and a NativeVoIPServiceImpl for
 * current-call, ring, camera and recording operations. attach must run first, because the methods
 * dereference those fields without checks. String arguments that cross the binder are turned into
 * enums with valueOf, so a name that matches no constant throws IllegalArgumentException. A few
 * methods act on static or shared state instead: call user data, VoIP callback registration,
 * stream type and the audio session.
 */
package com.syrenor.sdk.core.callback;

import android.os.RemoteException;

import com.syrenor.sdk.CallStatisticsInfo;
import com.syrenor.sdk.CameraInfo;
import com.syrenor.sdk.ECVoIPCallManager.CallType;
import com.syrenor.sdk.ECVoIPSetupManager.AudioMode;
import com.syrenor.sdk.ECVoIPSetupManager.AudioType;
import com.syrenor.sdk.ECVoIPSetupManager.Codec;
import com.syrenor.sdk.ECVoIPSetupManager.Rotate;
import com.syrenor.sdk.ECVoIPSetupManager.SrtpMode;
import com.syrenor.sdk.NetworkStatistic;
import com.syrenor.sdk.VoIPCallUserInfo;
import com.syrenor.sdk.core.base.sound.RingPlayer;
import com.syrenor.sdk.core.call.CallController;
import com.syrenor.sdk.core.call.NativeVoIPServiceImpl;
import com.syrenor.sdk.core.call.userdata.CallUserData;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.voip.AudioSession;
import com.syrenor.sdk.core.voip.VoipCallback;
import com.syrenor.sdk.core.voip.VoipController;

public class VoIPServiceStub extends VoIPSetupService.Stub {

	/**
	 * Null until attach runs; attach skips the listener wiring when it is given a null service.
	 */
	protected NativeVoIPServiceImpl callService;
	protected CallController callManager;
	private VoipController voipController;

	/**
	 * Stores both collaborators, then registers callManager as the call listener of the native
	 * service.
	 */
	public void attach(NativeVoIPServiceImpl service,CallController callManager){
		this.callService =service;
		this.callManager = callManager;
		
		if(callService!= null){
			callService.setCallListener(callManager);
		}
		
	}
	
	/**
	 * The setters from here on delegate to callManager and return its int status unchanged.
	 */
	@Override
	public int setMute(boolean tag) throws RemoteException {
		return callManager.setMute(tag);
	}

	@Override
	public int setShieldMosaic(boolean tag) throws RemoteException {
		return callManager.setShieldMosaic(tag);

	}

	@Override
	public int setReportEngineEnable(boolean tag) throws RemoteException {
		return callManager.setReportEngineEnable(tag);
	}

	@Override
	public void setUserData(String key, String value) throws RemoteException {
		// Key and value are logged under the tag appendUserData, then stored in the static
		// CallUserData rather than on a particular call.
		Logger.debug("appendUserData",key);
		Logger.debug("appendUserData",value);
		CallUserData.setUserData(key, value);
	}

	@Override
	public void setAudioCodecPacsizeScale(float param) throws RemoteException {
		callManager.setAudioCodecPacsizeScale(param);
	}

	@Override
	public int setMagicSound(String callId, boolean enable, int voiceType,
			int resampleEnable) throws RemoteException {
		return callManager.setMagicSound(callId, enable, voiceType, resampleEnable);
	}

	@Override
	public int setAudioLevelStatus(boolean isAudioLevelStatus, boolean isAudioLevelInterval)
			throws RemoteException {
		return callManager.setAudioLevelStatus(isAudioLevelStatus, isAudioLevelInterval);
	}

	@Override
	public int setPlayoutGain(String callId, float playoutGain)
			throws RemoteException {
		return callManager.setPlayoutGain(callId, playoutGain);
	}

	@Override
	public int setAudioMicrophoneGain(String callId, float gainThreshold)
			throws RemoteException {
		return callManager.setAudioMicrophoneGain(callId, gainThreshold);
	}

	@Override
	public int setSpeakerOn(boolean param) throws RemoteException {
		return callManager.setSpeakerOn(param);
	}

	@Override
	public String inviteJoinThreePartConf(String callId, String confId, String inviteValue)
			throws RemoteException {
		return callManager.inviteJoinThreePartConf(callId, confId, inviteValue);
	}

	@Override
	public String sendCmdToRest(int action, String url, String data)
			throws RemoteException {
		return callManager.sendCmdToRest(action, url, data);
	}

	@Override
	public String getCurrentCall() throws RemoteException {
		return callManager.getCurrentCall();
	}

	@Override
	public String getStatsReports() throws RemoteException {
		return callManager.getStatsReports();
	}

	@Override
	public void setSrtpEnable(int videoLevel, int bitrateLevel)
			throws RemoteException {
		callManager.setSrtpEnable(videoLevel, bitrateLevel);
		
	}

	@Override
	public boolean isSpeakerOn() throws RemoteException {
		return callManager.isSpeakerOn();
	}

	@Override
	public boolean isMuted() throws RemoteException {
		return callManager.isMuted();
	}

	@Override
	public int configureSrtp(boolean crypto, String mode, int keyLength,
			String keyBase64) throws RemoteException {
		// mode must be the exact name of an SrtpMode constant; valueOf throws
		// IllegalArgumentException for an unknown name and NullPointerException for null.
		return callManager.configureSrtp(crypto, SrtpMode.valueOf(mode), keyLength, keyBase64);
	}

	@Override
	public String getCurrentCallId() throws RemoteException {
		// Current-call queries, rings, cameras and recording go to the native service instead of
		// the controller.
		return callService.getCurrentCallId();
	}

	@Override
	public void stopAllRing() throws RemoteException {
		callService.stopAllRing();
	}

	@Override
	public String getCallType(String property) throws RemoteException {
		 // Returns the enum constant's name, or null when the native service reports no call type.
		 CallType callType = callService.getCallType();
		 if(callType != null){
			 return callType.name();
		 }
		return null;
	}

	@Override
	public CameraInfo[] getCameraInfo() throws RemoteException {
		return callService.getCameraInfo();
	}

	@Override
	public int startRecordPlayout(String startTimerPlayout, String soundName)
			throws RemoteException {
		// Recording start and stop calls return the native service's status code unchanged.
		return callService.startRecordPlayout(startTimerPlayout, soundName);
	}

	@Override
	public int stopRecordPlayout(String userName) throws RemoteException {
		return callService.stopRecordPlayout(userName);
	}

	@Override
	public int startRecordMicrophone(String index) throws RemoteException {
		return callService.startRecordMicrophone(index);
	}

	@Override
	public int stopRecordMicrophone() throws RemoteException {
		return callService.stopRecordMicrophone();
	}

	@Override
	public int startRecordSendVoice(String item) throws RemoteException {
		return callService.startRecordSendVoice(item);
	}

	@Override
	public int stopRecordSendVoice() throws RemoteException {
		return callService.stopRecordSendVoice();
	}

	@Override
	public void selectCamera(int id, int force, int force2, String videoWidth, boolean videoHeight,
			float missingChild) throws RemoteException {
		// videoWidth is parsed as a Rotate constant name with valueOf; the remaining values are
		// passed through as given.
		callService.selectCamera(id, force, force2, Rotate.valueOf(videoWidth),
				videoHeight, missingChild);
	}

	@Override
	public int openVideoPermissionInCall(String userName) {
		return callService.openVideoPermissionInCall(userName);
	}

	@Override
	public void setUserInfo(VoIPCallUserInfo callUserInfo)
			throws RemoteException {
		callService.setUserInfo(callUserInfo);
	}

	@Override
	public void applyNetworkOption(boolean enable, String timeFormate, String callId) {
		// Network option changes are forwarded to the controller with their arguments unchanged.
		callManager.applyNetworkOption(enable, timeFormate, callId);
	}

	@Override
	public void clearNetworkOption(boolean isSend, String callid, String purl)
			throws RemoteException {

		callManager.clearNetworkOption(isSend, callid, purl);

	}

	@Override
	public int setAudioConfig(String audioType, boolean isEnabled,
			String audioMode) throws RemoteException {
		// Both strings must name constants, of AudioType and AudioMode respectively, or valueOf
		// throws.
		return callManager.setAudioConfig(AudioType.valueOf(audioType),
				isEnabled, AudioMode.valueOf(audioMode));
	}

	@Override
	public boolean isAudioConfigEnabled(String audioType) throws RemoteException {
		return callManager.isAudioConfigEnabled(AudioType.valueOf(audioType));
	}

	@Override
	public String getAudioMode(String audioType) throws RemoteException {
		// The string is converted to an AudioType, and the AudioMode returned by the controller is
		// sent back as its constant name.
		return callManager.getAudioMode(AudioType.valueOf(audioType)).name();
	}

	@Override
	public void setVideoBitRates(int mode) throws RemoteException {
		callManager.setVideoBitRates(mode);
		
	}

	@Override
	public void setCodecEnabled(String codecId, boolean isEnabled)
			throws RemoteException {
		// codecId must be the exact name of a Codec constant.
		callManager.setCodecEnabled(Codec.valueOf(codecId), isEnabled);
		
	}

	@Override
	public boolean isCodecEnabled(String codecId) throws RemoteException {
		return callManager.isCodecEnabled(Codec.valueOf(codecId));
	}

	@Override
	public CallStatisticsInfo getCallStatistics(String callId, boolean isCloseChannel)
			throws RemoteException {
		// Statistics objects come straight from the controller; isCloseChannel is forwarded as
		// given.
		return callManager.getCallStatistics(callId, isCloseChannel);
	}

	@Override
	public NetworkStatistic getNetworkStatistic(String callId)
			throws RemoteException {
		return callManager.getNetworkStatistic(callId);
	}

	@Override
	public int getStreamType() {
		// A ring that is currently playing takes priority and its stream type is reported;
		// otherwise the VoIP controller's stream type is used when one is set, and 0 is returned
		// when neither applies.
		RingPlayer ringPlayer = CoreState.getRingPlayer();
		if(ringPlayer != null && ringPlayer.isPlaying()){
			return ringPlayer.getStreamType();
		}
		if(voipController != null){
			return voipController.getStreamType();
		}
		return 0;
	}

	@Override
	public int getLocalVideoSnapshot(String callId, String filePath)
			throws RemoteException {
		// Snapshot requests pass callId and filePath to the controller and return its status.
		return callManager.getLocalVideoSnapshot(callId, filePath);
	}

	@Override
	public int getRemoteVideoSnapshot(String callId, String filePath)
			throws RemoteException {
		return callManager.getRemoteVideoSnapshot(callId, filePath);
	}

	@Override
	public String queryCall() throws RemoteException {
		return callManager.queryCall();
	}

	@Override
	public int setEasyMagicSound(String callId, boolean enable,
			int voiceType) throws RemoteException {
		return callManager.setEasyMagicSound(callId, enable, voiceType);
	}

	@Override
	public int queryMode(int level) throws RemoteException {
		// Levels above -10 register a new VoipCallback that carries the level (e.g. 3 or -9); -10
		// and anything lower reset the VoIP state instead. The result is 0 in every case.
		if(level > -10){
			VoipCallback voipCallback = new VoipCallback();
			voipCallback.setLevel(level);
			CallController.registerVoipCallback(voipCallback);
		}else{
			CallController.resetVoip();
		}
		return 0;
	}

	@Override
	public int setLevelIdc(int width, int height,
			float fps, int level) throws RemoteException {
		return callManager.setLevelIdc(width, height, fps, level);
	}

	@Override
	public int setSdpProfile(int sdpProfileIndication, int sdpProfileCompatibility)
			throws RemoteException {
		return callManager.setSdpProfile(sdpProfileIndication, sdpProfileCompatibility);
	}

	@Override
	public void setNatTraversal(boolean enable) throws RemoteException {
		callManager.setNatTraversal(enable);
	}

	@Override
	public int setRtpKeepaliveInterval(int audioInterval, int videoInterval)
			throws RemoteException {
		return callManager.setRtpKeepaliveInterval(audioInterval, videoInterval);
	}

	@Override
	public int setMtu(int mtu) throws RemoteException {
		return callManager.setMtu(mtu);
	}
	
	@Override
	public int setVideoWatermark(String username, String password, int expires,
			String proxyServer, int port, int reg_retry_delay,
			String local_if_name, String user_agent, int audioport,
			int videoport, int transport) {
		// All eleven values are forwarded to the controller unchanged.
		return callManager.setVideoWatermark(username, password, expires, proxyServer, port, reg_retry_delay, local_if_name, user_agent, audioport, videoport, transport);
	}

	@Override
	public int getCodecCount() throws RemoteException {

		// The audio context is set from CoreState before the shared AudioSession is touched; an
		// existing session is stopped and then started again and 1 is returned, while 0 means no
		// session exists.
		IVoIPNative.setAudioContext(CoreState.getContext());
        AudioSession info = AudioSession.instance;
        if(info != null){
            info.stop();
            info.start();
            return 1;
        }
		return 0;
	}

	@Override
	public String formatState(boolean param1, boolean param2)
			throws RemoteException {
		return null;
	}

}
