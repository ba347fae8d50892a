/*
 * Declares static native calls for one-to-one calls: making, accepting, rejecting, pausing,
 * resuming and releasing calls, mute, loudspeaker and DTMF, camera and video view setup, codec,
 * SRTP and RTP settings, recording, snapshots, statistics and filters. The class keeps no state
 * and runs no Java code; each method returns what native code gives back. Most return an int or a
 * String, the status queries a boolean, getCameraInfo a CameraInfo array, and a few setters
 * nothing.
 */
package com.syrenor.sdk.core.jni;

import com.syrenor.sdk.CameraInfo;

public class IVoIPNative {
	/**
	 * Returns a String while acceptCall, rejectCall and releaseCall return an int, so callers must
	 * read each result in its own form.
	 */
	public static native String makeCall(final int caller, final String find, final String request);
	public static native int releaseCall(final String find, final int flags);
	public static native int selectCamera(final int cameraId, final int lockedZoomLevel, final int zoomLevel,
	                                      final int bytesMatched, final boolean safeMode, float dataUpdateRate);
	public static native String queryCall();
	public static native String getCurrentCall();
	public static native int getCallType(final String method);

	public static native int getLocalVideoSnapshot(final String key, final String id);
	public static native int getRemoteVideoSnapshot(final String key, final String id);

	/**
	 * Hands native code obj with cName and fName and returns nothing, so no failure shows up in
	 * Java.
	 */
	public static native void setVoIPCallBackParams(final Object obj, final String cName, final String fName);

	public static native int setUserData(final int millis, final String callId);
	public static native String getUserData(final int radix, final String client);
	/**
	 * Each call reads the state from native code; Java keeps no copy of mute or loudspeaker
	 * status.
	 */
	public static native boolean getMuteStatus();
    public static native boolean getLoudsSpeakerStatus();
	public static native int setMute(final boolean mute);

	public static native int setNatTraversal(final boolean enable);

	public static native int rejectCall(final String find, final int flags);
	public static native int enableLoudsSpeaker(final boolean enabled);

	public static native int setMTU(final int mtu);
	public static native int acceptCall(final String find, final int flags);
	/**
	 * Unlike the int-returning call controls, pause and resume return a String.
	 */
	public static native String pauseCall(final String caller);
	public static native String resumeCall(final String caller);
	public static native int setLocalCamera(final String find, final boolean enable);
	public static native int getAudioConfigMode(final int process);
	public static native int setAudioConfigEnabled(final int freq, final boolean data, final int mode);
	/**
	 * The gain is a float passed unchecked; Java sets no range on it.
	 */
	public static native int setPlayoutGain(final String find, final float bufferFactor);
	public static native int setAudioMicrophoneGain(final String find, final float bufferFactor);
	public static native int resetMicCapture(final String callId, final boolean enable);
	public static native int startRecordPlayout(final String caller, final String destinationFileName);
	public static native int stopRecordPlayout(final String count);
	public static native int startRecordSendVoice(final String caller);
	public static native int stopRecordSendVoice();

	public static native int startRecordMicrophone(final String destinationFileName);
	public static native int stopRecordMicrophone();
	public static native int resetVideoView(final String clazz, final String view);
	public static native int setVideoView(final String canvas);
	public static native String getStatsReports();

	public static native int setLocalShareDevice(final String find, final boolean enable);
    public static native int setDtxEnabled(final boolean data);
	public static native int setReportEngineEnable(final boolean enabled);

	public static native int requestSwitchCallMediaType(final String emailIntentMessage, final int emailIntent);
	public static native int responseSwitchCallMediaType(final String emailIntentMessage, final int emailIntent);

	public static native void setVideoBitRates(final int lastRxTimestamp);
	public static native int setLevelIdc(final int allocationSize, final int level, final float lastDocId, final int maxKeyLength);
	public static native int setCodecRed(final int taskCount);
	/**
	 * Sends one char per call, so a string of digits needs one call per character.
	 */
	public static native int sendDTMF(final String key, final char strVersion);
    /**
     * Hands native code an arbitrary Object with no type check in Java.
     */
    public static native int setAudioContext(final Object obj);
	public static native int setRequestKeyFrameMode(final int mode);

	public static native int setVideoViewFull(final String list, final String callback, final String current, final String interceptors);
	public static native int setCodecNack(final boolean enable, final boolean report);
	public static native int setAudiolevelStatus(final boolean enable, final boolean report);
	public static native int setShieldMosaic(final boolean enabled);
	public static native int setMagicSound(final String create, final boolean showDeleteButton, final int extra, final int settingsPrefId);
	public static native String recordP2pGetFileList(final String gestureResourceId, final String stepName);
	public static native String recordP2pDelete(final String dictPrfix, final String i, final String uuid, final String walletUuid);

	/**
	 * Native code builds the array of CameraInfo objects itself, so that class must stay loadable
	 * under its name for this call to work.
	 */
	public static native CameraInfo[] getCameraInfo();

	/**
	 * 组建三方会议
	 */
	public static native String inviteJoinThreePartConf(final String caller, final String conferenceId, final String invitedCount);

	public static native int openVideoPermissionInCall(final String caller);

    public static native int setSoftSpeak(final String account, final boolean enabled);

	/**
	 * makeCallBack mixes five Strings and an int in fixed order and returns a String; Java passes
	 * each argument through unchecked.
	 */
	public static native String makeCallBack(final String caller, final String operation, final String find, final String bannedWord,
			String customerText, final int reservation);

	public static native String sendCmdToRest(final int type, final String caller, final String content);
	
	/**
	 * 设置视频实时水印
	 */
	public static native int setVideoWatermark(final String case1, 
			String info, int caller,String decompressionAlgorithm, int systemic,
			int year, String item, String refresh, int edge, int displayWidth,int displayHeight);
	
    /**
     * startRtpDump and stopRtpDump return an int status, unlike the P2P recording calls, which
     * return Strings.
     */
    public static native int startRtpDump(final String caller, final int decompressionAlgorithm, final String s, final int delayRatio);

    public static native int stopRtpDump(final String calleeId, final int callType, final int member);

    public static native void setAudioCodecPacsizeScale(float audio);

	public static native void setSrtpEnable(int callType, int enabled);

	/**
	 * setCodecEnabled and getCodecEnabled are paired by the same type int, the first returning an
	 * int status and the second the current boolean.
	 */
	public static native int setCodecEnabled(final int type, final boolean enabled);

    public static native boolean getCodecEnabled(final int type);

    public static native int setRtpKeepaliveInterval(final int hight, final int keepAliveMode);
	public static native String recordP2pSwitchMember(final String count, final String selectsId,
            final String caller, final String destinationFileName, final String max_rtp_bites);

    /**
     * Every argument, including scale and the original width and height, is a String, so numbers
     * must be formatted by the caller; stopRecordP2P and recordP2pSwitchMember likewise take only
     * Strings.
     */
    public static native String startRecordP2P(final String caller, final String account,
            final String type, final String name, final String roomType, final String originalFilePath,
            final String scale, final String originalWidth, final String originalHeight);


	public static native String stopRecordP2P(final String destinationImagePath, final String caller);

	public static native int setSDPProfile(final int audioEncodeProfile, final int videoDecodeProfile);

    public static native String getCallStatistics(final String count, final boolean dontExpand);

	public static native int setEasyMagicSound(final String mp4, final boolean dontExpand, final int startY);
	
    /**
     * 设置呼叫时美颜滤镜处理
     * @param enableFilter 是否启用
     */
    public static native int setBeautyFilter(final boolean enableFilter);

    /**
     * Takes the statistic type as a String and returns a String, like getStatsReports and
     * getCallStatistics.
     */
    public static native String getNetworkStatistic(final String type);
}
