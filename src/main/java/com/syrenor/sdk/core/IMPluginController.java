/*
 * Builds the IM side of the SDK: a chat controller and a group service, wrapped in proxies that
 * are published to CoreState. init recreates the singleton if destroy cleared it, initializes it
 * with CoreState's context and always returns true. destroy releases the chat controller and
 * clears the singleton.
 */
package com.syrenor.sdk.core;

import android.content.Context;
import android.util.Log;

import com.syrenor.sdk.core.callback.CallServiceImpl;
import com.syrenor.sdk.core.callback.ChatServiceStub;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.log.Logger;

public class IMPluginController {
	
	private static final String logTag = Logger.getTag(IMPluginController.class);
	private ChatMessageController chatController;
	private GroupService groupService;

	static IMPluginController instance = new IMPluginController();
	protected Context context;

	
	public static boolean init() {
		Log.e("imdebug", "IMPluginController [init] sInstance " + instance);
		if (instance == null) {
			instance = new IMPluginController();
		}
		instance.initChatPlugin(CoreState.getContext());
		return true;
	}

	
	private void initChatPlugin(Context context ) {
		this.context = context;
		
		
		// The chat controller and this stub are linked in both directions before the stub is
		// published to CoreState. The customer service reuses the stub's filter.
		final ChatServiceStub chatServiceProxy = new ChatServiceStub();
		Log.e("imdebug", "[initChatPlugin] mChatServiceProxy " + chatServiceProxy);
		
		chatController = ChatMessageController.create(this.context);
		chatController.setMessageListener(chatServiceProxy);
		chatServiceProxy.setCore(chatController);
		
		CoreState.setChatService(chatServiceProxy);
		
		final CallServiceImpl callServiceProxy = new CallServiceImpl();
		
		groupService = GroupService.create(this.context);
		callServiceProxy.setManager(groupService);
		CoreState.setGroupService(callServiceProxy);
		
		CoreState.setCustomerService(new BroadcastingCustomerService(chatServiceProxy.getFilter()));
	}
	
	
	/**
	 * A later init builds a new instance, since init recreates the singleton when it is null.
	 */
	public static void destroy() {
		
		
		Logger.d(logTag, "[destroy] release .");
		
		
		if(IMPluginController.instance != null) {
			if (IMPluginController.instance.chatController != null) {
				IMPluginController.instance.chatController.release();
				IMPluginController.instance.chatController = null;
			}
		}
		IMPluginController.instance = null;
	}
}
