/*
 * Gives the call layer in-call controls and settings, mostly by forwarding each request to the
 * static IVoIPNative engine methods and logging the result. Many methods return the engine's
 * status code unchanged. Audio-processing settings go through AudioConfigs, and the statistics
 * queries parse JSON strings from the engine into CallStatisticsInfo or NetworkStatistic objects.
 * Speaker changes and the network-option methods also update the shared RingPlayer held by
 * CoreState. Apart from the log tag it keeps no state, so any instance behaves the same. The two
 * static methods pass VoIP callback registration and reset to VoipManager.
 */
package com.syrenor.sdk.core.call;

import com.syrenor.sdk.CallStatisticsInfo;
import com.syrenor.sdk.ECVoIPCallManager;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.NetworkStatistic;
import com.syrenor.sdk.core.base.sound.RingPlayer;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.voip.VoipCallback;
import com.syrenor.sdk.core.voip.VoipManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CallController {

	private static final String logTag = Logger.getTag(CallController.class);

	public int setMute(boolean enable){
		 // Returns the engine's status code as is; no check is made on it here.
		 int ret = IVoIPNative.setMute(enable);
		 Logger.d( logTag,"set call mute %B  , ret %d ", enable ,ret);
		 return ret;
	}

	public int setSpeakerOn(boolean enable) {
		// The RingPlayer, if one exists, is told first so ringing follows the same speaker
		// setting, then the engine is switched.
		RingPlayer player = CoreState.getRingPlayer();
		if(player!=null)
			player.setSpeakerStatus(enable);
		int ret = IVoIPNative.enableLoudsSpeaker(enable);
		Logger.d( logTag,"set call speaker on %B  , ret %d ", enable ,ret);
		return ret;
	}

	public boolean isSpeakerOn(){
		 // Reads the state straight from the engine, so it reflects changes not made through
		 // setSpeakerOn.
		 boolean ret = IVoIPNative.getLoudsSpeakerStatus();
		 Logger.d( logTag,"get call speaker on %B", ret);
		 return ret;
	}

	public boolean isMuted(){
		 boolean ret = IVoIPNative.getMuteStatus();
		 Logger.d( logTag,"get call mute %B", ret);
		 return ret;
	}

	public int sendDtmf(String callId , char dtmf){
		// The call id is normalised before use, as in the other per-call methods that call
		// StringUtil.normalize; the snapshot, invite, magic-sound and gain methods pass the id as
		// given.
		callId = StringUtil.normalize(callId);
		int ret = IVoIPNative.sendDTMF(callId, dtmf);
		Logger.d(logTag, "send dtmf callId %s  dtmf %s , ret %d ",callId, dtmf,ret);
		return ret;
	}

	public void switchCallMediaType(String callId, ECVoIPCallManager.CallType callType) {
        // VIDEO is sent as 1 and every other call type as 0.
        int mediaType = callType == ECVoIPCallManager.CallType.VIDEO ? 1 : 0;
        int ret = IVoIPNative.requestSwitchCallMediaType(StringUtil.normalize(callId), mediaType);
        Logger.d(logTag, "switch call media type request callid %s callType %s ret %d", callId, callType, ret);
    }

	public void responseSwitchCallMediaType(String callId, ECVoIPCallManager.SwitchMediaTypeAction action) {
		// The action's ordinal is the native code, so the order of SwitchMediaTypeAction constants
		// matters; a null action throws NullPointerException.
		int ret = IVoIPNative.responseSwitchCallMediaType(StringUtil.normalize(callId), action.ordinal());
		Logger.d(logTag, "response switch call media type callid %s action %s ret %d", callId, action, ret);
	}
	
	public void applyNetworkOption(boolean isKey, String tag, String ret) {
		// Unlike setSpeakerOn there is no null check, so CoreState must already hold a RingPlayer.
		RingPlayer player = CoreState.getRingPlayer();
		player.updateRingConfig(isKey, tag, ret);
	}
	
	public void clearNetworkOption(boolean isKey, String tag, String ret) {
		// Also needs a RingPlayer in CoreState, and passes its arguments to updateRingConfig
		// exactly as applyNetworkOption does.
		RingPlayer player = CoreState.getRingPlayer();
		player.updateRingConfig(isKey, tag, ret);
	}

	public int setAudioConfig(ECVoIPSetupManager.AudioType type, boolean enabled, ECVoIPSetupManager.AudioMode mode){
		return AudioConfigs.applyAudioConfig(type, enabled, mode);
	}

	public boolean isAudioConfigEnabled(ECVoIPSetupManager.AudioType type){
		return AudioConfigs.isAudioSupported(type);
	}

	public ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type){
		return AudioConfigs.getAudioMode(type);
	}

	/**
	 * Based on the given type of CodecSetting enabled.
	 * @param type The codec to be set
	 * @param enabled
	 * @return the native result, -1 if the codec is null.
	 */
	public int setCodecEnabled(ECVoIPSetupManager.Codec type, boolean enabled){
		if(type == null){
			Logger.e(logTag , "set codec error Codec null" );
			return -1;
		}
		// The codec's ordinal is its native id, so the order of Codec constants must match the
		// engine.
		int ret = IVoIPNative.setCodecEnabled(type.ordinal(), enabled);
		Logger.d( logTag,"set codec %s , enabled %b ret %d", type , enabled ,ret);
		return ret ;
	}

	/**
	 * Get the status of CodecSetting enabled.
	 * @param type The codec to be get
	 * @return true if the codec enabled.
	 */
	public boolean isCodecEnabled(ECVoIPSetupManager.Codec type){
		if(type == null){
			return false;
		}
		// A null codec answers false without asking the engine.
		boolean ret = IVoIPNative.getCodecEnabled(type.ordinal());
		Logger.d( logTag,"is codec support %b", ret);
		return ret;
	}

	/**
	 * Based on the specified callid obtain call statistic information.
	 * @return the statistics, or null if they are missing or malformed.
	 */
	public CallStatisticsInfo getCallStatistics(String callid , boolean isOnlySubscribe) {
		// The native call returns a JSON string; null or empty skips parsing and falls through to
		// the error log and a null result.
		String statistic = IVoIPNative.getCallStatistics(StringUtil.normalize(callid) , isOnlySubscribe);
		if(!StringUtil.isNullOrEmpty(statistic)){
			try {
				CallStatisticsInfo info = new CallStatisticsInfo();
				JSONObject json = new JSONObject(statistic);
				// Each key is optional, and an absent one leaves that field at its default, so
				// {"rttMs":120} gives an object with only rttMs set to 120.
				if(json.has("fractionLost")){
					info.setFractionLost(json.getInt("fractionLost"));
				}
				if(json.has("cumulativeLost")){
					info.setCumulativeLost(json.getInt("cumulativeLost"));
				}
				if(json.has("extendedMax")){
					info.setExtendedMax(json.getInt("extendedMax"));
				}
				if(json.has("jitterSamples")){
					info.setJitterSamples(json.getInt("jitterSamples"));
				}
				if(json.has("rttMs")){
					info.setRttMs(json.getInt("rttMs"));
				}
				if(json.has("bytesSent")){
					info.setBytesSent(json.getInt("bytesSent"));
				}
				if(json.has("packetsSent")){
					info.setPacketsSent(json.getInt("packetsSent"));
				}
				if(json.has("bytesReceived")){
					info.setBytesReceived(json.getInt("bytesReceived"));
				}
				if(json.has("packetsReceived")){
					info.setPacketsReceived(json.getInt("packetsReceived"));
				}
				return info;
			} catch (JSONException e) {
				Logger.printErrStackTrace(logTag, e, "get JSONException");
			}
		}
		Logger.e( logTag, "get call statistic error %s ", statistic);
		return null;
	}

    /**
     * Sets the video bit rate.
     * @param videoBitRates
     */
    public void setVideoBitRates(int videoBitRates){
        // The engine's result is not returned, so callers cannot tell whether the rate was
        // accepted.
        IVoIPNative.setVideoBitRates(videoBitRates);
        Logger.d( logTag,"set video bit rates %d", videoBitRates);
    }

	public NetworkStatistic getNetworkStatistic(String callId) {
		// Same pattern as getCallStatistics: an empty reply or a JSON error gives null, and a
		// missing key leaves that field unset.
		String statistic = IVoIPNative.getNetworkStatistic(StringUtil.normalize(callId));
		if(!StringUtil.isNullOrEmpty(statistic)){
			try {
				NetworkStatistic info = new NetworkStatistic();
				JSONObject json = new JSONObject(statistic);
				if(json.has("duration")){
					info.setDuration(json.getInt("duration"));
				}
				if(json.has("mobileTx")){
					// The mobileTx and mobileRx keys feed the byte-count setters for mobile
					// traffic, and wifiTx and wifiRx feed those for Wi-Fi traffic.
					info.setMobileTxBytes(json.getInt("mobileTx"));
				}
				if(json.has("mobileRx")){
					info.setMobileRxBytes(json.getInt("mobileRx"));
				}
				if(json.has("wifiTx")){
					info.setWifiTxBytes(json.getInt("wifiTx"));
				}
				if(json.has("wifiRx")){
					info.setWifiRxBytes(json.getInt("wifiRx"));
				}
				return info;
			} catch (JSONException e) {
				Logger.printErrStackTrace(logTag, e, "get JSONException");
			}
		}
		Logger.e( logTag, "get network statistic error %s ", statistic);
		return null;
	}

	public int getLocalVideoSnapshot(String callId, String filePath) {
		// The call id is passed without normalising, unlike getCallStatistics.
		return IVoIPNative.getLocalVideoSnapshot(callId, filePath);
	}

	public int getRemoteVideoSnapshot(String callId, String filePath) {
		return IVoIPNative.getRemoteVideoSnapshot(callId, filePath);
	}

    /**
     *Nat traversal is whether or not to start strategy
     * @param enable true if nat traversal.
     */
	public void setNatTraversal(boolean enable){
		Logger.d(logTag, "setNatTraversal = "+enable);
		// Nothing is returned; the log line before it is the only record of the requested value.
		IVoIPNative.setNatTraversal(enable);
	}

	/**
	 * Configure srtp enable.
	 */
	public void setSrtpEnable(int param ,int value){
		IVoIPNative.setSrtpEnable(param, value);
	}

	public int configureSrtp(boolean b, ECVoIPSetupManager.SrtpMode srtpMode,
							 int codecNumber, String key) {
		return 0;
	}

	/**
	 * Invites other participants to a three-party conference.
	 * @param callId The callid of the call
	 * @param confid Conference Id
	 * @param invitevalue Content for the invitation encryption
	 * @return
	 */
	public String inviteJoinThreePartConf(String callId ,String confid ,String invitevalue){
	  // Returns the engine's string reply unchanged.
	  return	IVoIPNative.inviteJoinThreePartConf( callId , confid , invitevalue);
	}

	/**
	 * Send the command to the REST interface.
	 * @param action Request type
	 * @param url Command URL
	 * @param data Data package
	 */
	public String sendCmdToRest(int action, String url, String data){
		// The action code, URL and body go to the engine as they are, and its reply string is
		// returned without parsing.
		return IVoIPNative.sendCmdToRest(action, url, data);
	}

	public String getCurrentCall(){
		return IVoIPNative.getCurrentCall();
	}

	/**
	 * Sets the scale of the audio codec packet size.
	 * @param audioCodecPacsizeScale The scale of audio codec packet size
	 */
	public void setAudioCodecPacsizeScale(float audioCodecPacsizeScale) {
		Logger.d(logTag, "setAudioCodecPacsizeScale is =" + audioCodecPacsizeScale);
		// The scale is logged and then sent as is, with no range check here.
		IVoIPNative.setAudioCodecPacsizeScale(audioCodecPacsizeScale);
	}

	/**
	 * audio special effects
	 */
	public int setMagicSound(String callId, boolean enable, int voiceType, int resampleEnable) {
		Logger.d(logTag, "setMagicSound callId %s ,pitch %d ,temp %d", callId, voiceType, resampleEnable);
		// The values are passed through unchanged, and the engine's status code is returned.
		return IVoIPNative.setMagicSound(callId, enable, voiceType, resampleEnable);
	}

	public String getStatsReports() {
		Logger.d(logTag, "getStatsReports");
		// The engine's report string is returned without parsing, unlike the two statistics
		// getters above.
		return IVoIPNative.getStatsReports();
	}

	/**
	 * Set the sound to play to adjust the gain
	 * @param callId
	 * @param playoutGain
	 */
	public int setPlayoutGain(String callId, float playoutGain) {
		Logger.d(logTag, "setPlayoutGain");
	    // The gain is sent as is, with no bounds applied here.
	    return IVoIPNative.setPlayoutGain(callId, playoutGain);
	}

	/**
	 * Set audio microphone gain
	 * @param callId
	 * @param gainThreshold
	 */
	public int setAudioMicrophoneGain(String callId, float gainThreshold) {
		Logger.d(logTag, "setAudioMicrophoneGain");
		return IVoIPNative.setAudioMicrophoneGain(callId, gainThreshold);
	}

	public String queryCall() {
		Logger.d( logTag,"queryCall");
		return IVoIPNative.queryCall();
	}

	/**
	 * Easy to use audio API
	 */
	public int setEasyMagicSound(String callId, boolean enable, int voicetype) {
		Logger.d(logTag, "setEasyMagicSound");
		// Takes the same call id and enable flag as setMagicSound, but only a voice type.
		return IVoIPNative.setEasyMagicSound(callId, enable, voicetype);
	}

	/**
	 * register voip Call back
	 * @param callback
	 */
	public static void registerVoipCallback(VoipCallback callback) {
		// Static because registration lives in VoipManager and needs no controller instance.
		VoipManager.registerCallback(callback);
	}

	/**
	 * Reset Voip
	 */
	public static void resetVoip() {
		VoipManager.reset();
	}


    public int setLevelIdc(int w, int h, float f, int level) {
        Logger.d(logTag, "setLevelIdc width " + w + " height " + h + " fps " + f + " level " + level);
        // Width, height, frame rate and level are forwarded in this order, which must match the
        // native parameter order.
        return IVoIPNative.setLevelIdc(w, h, f, level);
    }

    public int setSdpProfile(int sdpProfileIndication, int sdpProfileCompatibility) {
        Logger.d(logTag, "setSDPProfile profileIndication " + sdpProfileIndication + " profileCompatibility " + sdpProfileCompatibility);
        return IVoIPNative.setSDPProfile(sdpProfileIndication, sdpProfileCompatibility);
    }

    public int setRtpKeepaliveInterval(int n_audio_interval, int n_video_interval) {
        Logger.d(logTag, "setRtpKeepaliveInterval audioInterval " + n_audio_interval + " videoInterval " + n_video_interval);
        // Both intervals are forwarded untouched; their unit and valid range are up to the engine.
        return IVoIPNative.setRtpKeepaliveInterval(n_audio_interval, n_video_interval);
    }

    public int setMtu(int mtu) {
        Logger.d(logTag, "setMTU " + mtu);
        return IVoIPNative.setMTU(mtu);
    }

    public int setVideoWatermark(String usrRegisterName, String usrBusinessName, int textOffsetX, String customText, int customTextOffsetX,
                                        int customTextOffsetY, String webFiledBUOPath, String webFieldAppPath, int adaptingSwitch, int customTextSize,
                                        int textSize) {
        Logger.d(logTag, "setVideoWatermark ");
        // Eleven arguments are forwarded in declaration order, so adding or reordering a parameter
        // means changing both this list and the native signature together.
        return IVoIPNative.setVideoWatermark(usrRegisterName, usrBusinessName, textOffsetX, customText, customTextOffsetX, customTextOffsetY,
                webFiledBUOPath, webFieldAppPath, adaptingSwitch, customTextSize, textSize);
    }

	public int setShieldMosaic(boolean isShieldMosaic){
		return IVoIPNative.setShieldMosaic(isShieldMosaic);
	}

	public int setAudioLevelStatus(boolean isAudioLevelStatus, boolean isAudioLevelInterval){
		// Both flags go straight to the engine, and its status code is returned.
		return IVoIPNative.setAudiolevelStatus(isAudioLevelStatus, isAudioLevelInterval);
	}

	public int setReportEngineEnable(boolean isEnabled) {
		return IVoIPNative.setReportEngineEnable(isEnabled);
	}
}
