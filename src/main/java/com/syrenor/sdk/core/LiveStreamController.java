/*
 * Bridges status events from a live stream service to an ECLiveStreamListener. The constructor
 * registers an inner callback stub with the service. Each event's int status goes through
 * toStreamStatusCode and is forwarded with its call ID; when no listener is set, the event is
 * dropped and logged. release unregisters the stub and clears both the service and the listener.
 */
package com.syrenor.sdk.core;

import android.os.RemoteException;

import com.syrenor.sdk.ECLiveStreamListener;
import com.syrenor.sdk.ECLiveStreamManager;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.callback.LiveStreamService;
import com.syrenor.sdk.core.callback.LiveStreamServiceCallback;
import com.syrenor.sdk.core.log.Logger;

public class LiveStreamController implements ECLiveStreamManager {

	private static final String logTag = Logger.getTag(LiveStreamController.class);

	private ECLiveStreamListener liveStreamListener;
	
	private final LiveStreamServiceCallback streamStatusListener = new LiveStreamServiceCallback.LiveStreamServiceCallbackStub(){

		@Override
		public void onEvent(final long callId, final int status) throws RemoteException {

			// Events that arrive with no listener set, including any after release, are logged and
			// discarded.
			if(liveStreamListener == null) {
				Logger.e(logTag, "notify ui error found OnLiveStreamListener is null onLiveStreamNetworkStatus");
				return;
			}
			liveStreamListener.onStreamStatus(callId, toStreamStatusCode(status));
		}
		
	};
	private LiveStreamService liveStreamService;
	private VoipCallManagerImpl callService;

	
	/**
	 * A RemoteException from registration is only logged, so the object is still built without a
	 * registered callback. The core's VoIP manager is cast to VoipCallManagerImpl, so any other
	 * implementation throws ClassCastException.
	 */
	public LiveStreamController(SdkCore coreService, LiveStreamService liveStreamService) {
		try {
			this.liveStreamService = liveStreamService;
			callService = (VoipCallManagerImpl) coreService.getVoipCallManager();
			this.liveStreamService.registerCallback(streamStatusListener);
		
			
			if(this.liveStreamService == null) {
				throw new IllegalArgumentException("ILiveStreamService null");
			}
		
		} catch (RemoteException e) {
			Logger.e(logTag, e,  "get RemoteException on init LiveStreamController" );
		}
	}

	
	public void release() {
		if(liveStreamService != null) {
			// If unregistering throws, the fields stay set, so a later release tries again.
			try {
				liveStreamService.unregisterCallback(streamStatusListener);
				liveStreamService = null;
				liveStreamListener = null;
			} catch (RemoteException e) {
				
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Codes 0 through 8 map to the statuses below, one each. Any other code keeps the initial
	 * Disconnected value: for example, 5 gives PushFailed and 42 gives Disconnected.
	 */
	private ECLiveStreamStatusCode toStreamStatusCode(final int status) {
		ECLiveStreamStatusCode result = ECLiveStreamStatusCode.Disconnected;
		switch (status) {
		case 0:
			result = ECLiveStreamStatusCode.Connecting;
			break;
		case 1:
			result = ECLiveStreamStatusCode.ConnectSuccess;
			break;
		case 2:
			result = ECLiveStreamStatusCode.ConnectFailed;
			break;
		case 3:
			result = ECLiveStreamStatusCode.TimeOut;
			break;
		case 4:
			result = ECLiveStreamStatusCode.PushSuccess;
			break;
		case 5:
			result = ECLiveStreamStatusCode.PushFailed;
			break;
		case 6:
			result = ECLiveStreamStatusCode.PlaySuccess;
			break;
		case 7:
			result = ECLiveStreamStatusCode.PlayFailed;
			break;
		case 8:
			result = ECLiveStreamStatusCode.Disconnected;
			break;
		default:
			break;
		}
		return result;
	}


}
