/*
 * Accepts an externally supplied call manager for video call operations.
 */
package com.syrenor.sdk.voip.video;

import com.syrenor.sdk.core.call.VoipCallManagerImpl;

/**
 * 用于接受外部传入的呼叫操作服务.
 * 
 */
public interface CallSetupReceiver {
	public void setCallSetupService(VoipCallManagerImpl setupService);
}
