package com.syrenor.sdk.conference;

import com.syrenor.sdk.ECAccountInfo;

/**
 * Tells that a conference one subscribed to (by invitation) is about to take place.
 */
public class ECConferenceSubscribeNotification extends ECConferenceNotification {

	public String subscribeId;
	public String confName;
	public String password;
	public String appData;
	public String startTime;
	public String duration;
	public ECAccountInfo accountInfo;

	public ECConferenceSubscribeNotification() {
	}
}
