/*
 * Sets up the native VoIP service and call controller when the SDK supports media, and publishes
 * their wrappers to CoreState. If the native library cannot be linked, the SDK switches to IM-only
 * mode instead. init reports whether the native service exists, and getVoIPService returns it, or
 * null after destroy.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.core.call.CallController;
import com.syrenor.sdk.core.call.NativeVoIPServiceImpl;
import com.syrenor.sdk.core.callback.CallBytesServiceImpl;
import com.syrenor.sdk.core.callback.VideoRpc;
import com.syrenor.sdk.core.callback.VoIPServiceStub;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.setup.SDKVersion;
import com.syrenor.sdk.core.log.Logger;

public class VoIPPluginController {
	
	private static final String logTag = Logger.getTag(VoIPPluginController.class);
	private NativeVoIPServiceImpl voipService;
	private CallController callSetupManager;

	static VoIPPluginController instance = new VoIPPluginController();
	protected Context context;

	
	public static boolean init() {
		if (instance == null) {
			instance = new VoIPPluginController();
		}
		return instance.initVoIP(CoreState.getContext());
	}
	
	
	public boolean initVoIP(Context context ) {
		this.context = context;
		// Returns false without creating anything when media is not supported.
		return SDKVersion.isMediaSupported() ? setupVoIPServices() : false;
	}
	
	
	public static NativeVoIPServiceImpl getVoIPService(){
		return instance == null ? null : instance.voipService;
	}

	
	private boolean setupVoIPServices() {
		try{
			// The handler and the stub are attached only after both the native service and the
			// call controller exist, since each attach call takes both.
			final CallBytesServiceImpl voipServiceAndHandler = new CallBytesServiceImpl();
			final VoIPServiceStub callSetupServiceStub = new VoIPServiceStub();
			
			voipService = NativeVoIPServiceImpl.create(context, voipServiceAndHandler);
			
			callSetupManager = new CallController();
			
			voipServiceAndHandler.attachNative(voipService, callSetupManager);
			callSetupServiceStub.attach(voipService, callSetupManager);
			
			CoreState.setVoipService(voipServiceAndHandler);
			CoreState.setCallSetupServiceStub(callSetupServiceStub);
			Logger.d("voipdebug", "setCallSetupServiceStub on init");
			CoreState.setVideoRpc(new VideoRpc());

		} catch (UnsatisfiedLinkError e) {
			
			// without the native library only IM is supported
			Logger.e(logTag, e, "get UnsatisfiedLinkError");
			SDKVersion.setSupportMode(SDKVersion.SupportMode.IM);
		}
		// True only when the native service object was created.
		return voipService != null;
	}
	
	
	/**
	 * Resets the native service before dropping it. A later init builds a fresh instance, since
	 * the singleton is cleared.
	 */
	public static void destroy() {
		if (instance == null ) {
			return;
		}
		if(instance.voipService != null) {
			instance.voipService.reset();
			instance.voipService = null;
		}
		instance.callSetupManager = null;
		instance = null;
		
	}
	
}
