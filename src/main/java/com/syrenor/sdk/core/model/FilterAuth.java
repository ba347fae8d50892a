/*
 * Declares three feature tiers and sets the default to IM_VOICE_VIDEO.
 */
package com.syrenor.sdk.core.model;

public class FilterAuth {
	public final static VERSION_TYPE defaultType = VERSION_TYPE.IM_VOICE_VIDEO;;
	public enum VERSION_TYPE {
		IM, IM_VOICE, IM_VOICE_VIDEO
	}
	
}
