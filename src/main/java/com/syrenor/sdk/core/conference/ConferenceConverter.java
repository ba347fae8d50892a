/*
 * Maps integer codes received for conferences onto the SDK's conference enums, and builds account
 * id strings from an account and its device type. Every method is static and keeps no state. None
 * of the int-to-enum mappers throws or returns null: each unmatched code falls back to a fixed
 * default constant, so a caller cannot tell an unknown code from the code that maps to that
 * default. formatAccountId and its private helper deviceTypeCode work as a pair, turning the
 * device type into a numeric suffix on the id.
 */
package com.syrenor.sdk.core.conference;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceEnums.ECAccountType;
import com.syrenor.sdk.ECConferenceEnums.ECAccountVersion;
import com.syrenor.sdk.ECConferenceEnums.ECConfAbstractType;
import com.syrenor.sdk.ECConferenceEnums.ECConferenceDeleteNotificationType;
import com.syrenor.sdk.ECConferenceEnums.ECConferenceType;
import com.syrenor.sdk.ECConferenceEnums.ECConferenceVoiceMode;
import com.syrenor.sdk.ECConferenceEnums.ECControlMediaAction;
import com.syrenor.sdk.ECDeviceType;
import com.syrenor.sdk.core.log.Logger;

/**
 * 会议相关原始数值与枚举之间的转换
 */
public class ConferenceConverter {
	
	private static final String logTag = Logger.getTag(ConferenceConverter.class);
	
	/**
	 * Only 0 yields Temporary; any other value, including negative or unexpected ones such as 5,
	 * yields Permanent.
	 */
	public static ECConferenceType toConferenceType(int conferenceType){
		return conferenceType == 0 ? ECConferenceType.ECConferenceType_Temporary : ECConferenceType.ECConferenceType_Permanent;
	}
	
	/**
	 * Codes 0 to 3 each map to one mode; anything else, for example 7 or -1, falls back to All,
	 * the same result as code 1.
	 */
	public static ECConferenceVoiceMode toVoiceMode(int voiceType){
		switch (voiceType) {
		case 0:
			return ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyBackground;
		case 1:
			return ECConferenceVoiceMode.ECConferenceVoiceMode_All;
		case 2:
			return ECConferenceVoiceMode.ECConferenceVoiceMode_None;
		case 3:
			return ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyPrompt;
		default:
			return ECConferenceVoiceMode.ECConferenceVoiceMode_All;
		}
	}
	
	/**
	 * Recognized codes are -1, 0 to 3, 10 to 13, 20 to 23, 50 and 51, 66 and 67, 69 to 72, and 75
	 * to 84. Gaps such as 4, 68 or 73, and any other unlisted code, return OpenListen, which is
	 * indistinguishable from code 1.
	 */
	public static ECControlMediaAction toMediaAction(int actionType){
		switch (actionType) {
		case -1:
			return ECControlMediaAction.ECControlMediaAction_MoreChange;
		case 0:
			return ECControlMediaAction.ECControlMediaAction_CloseListen;
		case 1:
			return ECControlMediaAction.ECControlMediaAction_OpenListen;
		case 2:
			return ECControlMediaAction.ECControlMediaAction_CloseSpeak;
		case 3:
			return ECControlMediaAction.ECControlMediaAction_OpenSpeak;
		case 10:
			return ECControlMediaAction.ECControlMediaAction_CloseLookVideo;
		case 11:
			return ECControlMediaAction.ECControlMediaAction_OpenLookVideo;
		case 12:
			return ECControlMediaAction.ECControlMediaAction_StopPublish;
		case 13:
			return ECControlMediaAction.ECControlMediaAction_PublishVideo;
		case 20:
			return ECControlMediaAction.ECControlMediaAction_CloseLookScreen;
		case 21:
			return ECControlMediaAction.ECControlMediaAction_OpenLookScreen;
		case 22:
			return ECControlMediaAction.ECControlMediaAction_CloseScreen;
		case 23:
			return ECControlMediaAction.ECControlMediaAction_OpenScreen;
		case 50:
			return ECControlMediaAction.ECControlMediaAction_SetRole;
		case 51:
			return ECControlMediaAction.ECControlMediaAction_UserInfo;
		case 66:
			return ECControlMediaAction.ECControlMediaAction_MultiMediaRemove;
		case 67:
			return ECControlMediaAction.ECControlMediaAction_MemberQuit;
		case 69:
			return ECControlMediaAction.ECControlAction_ConfLiveStart;
		case 70:
			return ECControlMediaAction.ECControlAction_ConfLiveStop;
		case 71:
			return ECControlMediaAction.ECControlAction_ConfLiveSwitch;
		case 72:
			return ECControlMediaAction.ECControlAction_ConfLiveGetPlayUrl;
		case 75:
			return ECControlMediaAction.ECControlAction_ConfFileChanged;
		case 76:
			return ECControlMediaAction.ECControlAction_ConfAbstractChanged;
		case 77:
			return ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator;
		case 78:
			return ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator;
		case 79:
			return ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator;
		case 80:
			return ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator;
		case 81:
			return ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf;
		case 82:
			return ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf;
		case 83:
			return ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf;
		case 84:
			return ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf;
		default:
			return ECControlMediaAction.ECControlMediaAction_OpenListen;
		}
	}
	
	
	/**
	 * Only codes 60 to 65 are recognized; everything else, e.g. 0 or 66, returns BYUSER, which is
	 * also the result for 60.
	 */
	public static ECConferenceDeleteNotificationType toDeleteNotificationType(int deleteNotificationType){
		switch (deleteNotificationType) {
		case 60:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
		case 61:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYIDLECONF;
		case 62:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT;
		case 63:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR;
		case 64:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE;
		case 65:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB;
		default:
			return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
		}
	}
	
	
	/**
	 * Only 8, 9 and 12 name a concrete version; any other value returns UnKnow rather than
	 * failing.
	 */
	public static ECAccountVersion toAccountVersion(int value){
		switch (value) {
		case 8:
			return ECAccountVersion.ECAccountVersion_ThirdCisco;
		case 9:
			return ECAccountVersion.ECAccountVersion_ThirdPolycom;
		case 12:
			return ECAccountVersion.ECAccountVersion_ThirdSip;
		default:
			return ECAccountVersion.ECAccountVersion_UnKnow;
		}
	}
	
	
	/**
	 * 1 gives PhoneNumber; every other value, including 0, gives AppNumber.
	 */
	public static ECAccountType toAccountType(int userType){
		return  (userType == 1 ? ECAccountType.ECAccountType_PhoneNumber : ECAccountType.ECAccountType_AppNumber);
	}
	
	/**
	 * 1 gives Private; every other value gives Public.
	 */
	public static ECConfAbstractType toAbstractType(int type){
		return type == 1 ? ECConfAbstractType.ECConfAbstractType_Private : ECConfAbstractType.ECConfAbstractType_Public;
	}
	
	
	/**
	 * Returns an empty string for a null info and the bare account id when the device type is null
	 * or UN_KNOW. Otherwise the id is joined by '@' to deviceTypeCode's number; for example id
	 * "abc" on IPAD becomes "abc@10".
	 */
	public static String formatAccountId(ECAccountInfo info){
		if (info == null) {
			return "";
		}
		// This null check must run before deviceTypeCode is called, because a switch on a null
		// enum throws NullPointerException.
		if (info.getDeviceType() == null || info.getDeviceType() == ECDeviceType.UN_KNOW ) {
			return 	info.getAccountId();
		}
		return info.getAccountId() + "@" + deviceTypeCode(info.getDeviceType());
	}
	
	/**
	 * Translates a device type into the numeric suffix used by formatAccountId; UN_KNOW and any
	 * constant not listed here return 0.
	 */
	private static int deviceTypeCode(ECDeviceType deviceType){
		switch (deviceType) {
		case ANDROID_PHONE:
		{
			return 1;
		}
		case IPHONE:
		{
			return 2;
		}
		case IPAD:
			return 10;
		case ANDROID_PAD:
			return 11;
		case PC:
			return 20;
		case WEB:
			return 21;
		case MAC:
			return 22;
		case ANDROID_LANDLINE:
			return 30;
		case ANDROID_TV:
			return 31;
		case WE_CHAT:
			return 51;
		case UN_KNOW:
		default:
			return 0;
		}
	}
	
	
	/**
	 * Only exactly 200 counts as success; every other value, including other 2xx codes such as
	 * 201, returns false.
	 */
	public static  boolean isSuccess(int value){
		return value == 200;
	}

}
