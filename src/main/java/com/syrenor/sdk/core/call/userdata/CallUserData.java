/*
 * Collects call user data as key/value pairs in one static map and sends it to the native VoIP
 * layer as a single string. The setters check their input and store it; nothing reaches the native
 * side until flushUserData or flushUserDataOfType builds the string from the map and passes it to
 * IVoIPNative.setUserData. The map is shared by all callers and outlives each flush, so every
 * later flush sends the earlier values again.
 */
package com.syrenor.sdk.core.call.userdata;

import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CallUserData {
	private static final String logTag = Logger.getTag(CallUserData.class);

	/**
	 * A later put of the same key replaces the value; only clearUserData empties the map.
	 */
	private static Map<String, String> userData = new HashMap<String,String>();

	public static void setUsername(String name) {
		if (StringUtil.isNullOrEmpty(name)) {
			Logger.error(logTag, "setUsername error , name %s", new Object[] { name });
			return;
		}
		setUserData("nickname", name);
	}

	public static void setUserPhone(String mobile) {
		if (StringUtil.isNullOrEmpty(mobile)) {
			Logger.error(logTag, "setUserPhone error , mobile %s", new Object[] { mobile });
			return;
		}
		setUserData("tel", mobile);
	}

	public static void setSipPrefix(String sipPre) {
		if (StringUtil.isNullOrEmpty(sipPre)) {
			Logger.error(logTag, "setSipPreerror , sipPre %s", new Object[] { sipPre });
			return;
		}
		setUserData("sip", sipPre);
	}

	public static void flushUserData() {
		flushUserDataOfType(2);
	}

	/**
	 * Writes tel first, then nickname, then every other entry in HashMap order, each as
	 * key=value;. Example: sip=86, tel=1380, nickname=Ann gives tel=86$1380;nickname=Ann;sip=86;
	 * because the loop skips only tel and nickname, so sip is also written on its own. A sip with
	 * no tel adds no tel part.
	 */
	public static void flushUserDataOfType(int type) {
		StringBuilder sk = new StringBuilder();

		// with a sip prefix the phone entry is written as tel=<sip>$<tel>
		if (userData.containsKey("sip")) {
			String sip = userData.get("sip");
			if (userData.containsKey("tel")) {
				sk.append("tel");
				sk.append("=");
				sk.append(sip);
				sk.append("$");
				sk.append(userData.get("tel"));
				sk.append(";");
			}
		} else if (userData.containsKey("tel")) {
			sk.append("tel");
			sk.append("=");
			sk.append(userData.get("tel"));
			sk.append(";");
		}
		if (userData.containsKey("nickname")) {
			sk.append("nickname");
			sk.append("=");
			sk.append(userData.get("nickname"));
			sk.append(";");
		}

		Set<Entry<String, String>> entrys = userData.entrySet();
		for (Entry<String, String> entry : entrys) {
			if ("tel".equals(entry.getKey()) || "nickname".equals(entry.getKey())) {
				continue;
			}
			sk.append(entry.getKey());
			sk.append("=");
			sk.append(entry.getValue());
			sk.append(";");
		}

		sendUserData(type, sk.toString());
	}

	/**
	 * Sends an empty string but leaves the map as it is, so the next flush sends the old values
	 * again.
	 */
	public static void resetUserData() {
		sendUserData(2, "");
	}

	public static void setUserData(String key, String value) {
		if (StringUtil.isNullOrEmpty(key) || StringUtil.isNullOrEmpty(value)) {
			Logger.error(logTag, "setUserData error , key %s , value %s", new Object[] { key, value });

			return;
		}
		userData.put(key, value);
	}

	public static String getSipPrefix() {
		return userData.get("sip");
	}

	private static int sendUserData(int type, String userData) {
		Logger.debug(logTag, "set call UserData[ type = %d , value = %s]", new Object[] { Integer.valueOf(type), userData });
		return IVoIPNative.setUserData(type, userData);
	}

	public static void clearUserData() {
		if (userData != null)
			userData.clear();
	}
}
