/*
 * Connects the app to the IM SDK and turns SDK callbacks into the app's own listener calls.
 * connect stores the context, user info and error listener, and initializes the SDK if needed;
 * initDevice then registers the connection and message listeners and logs in on a background
 * thread. Connection states come back through ConnectStateListener as success, pending or error
 * calls on the ImErrorListener. Incoming messages become ImMessage objects for the
 * ImMessageCallback, and group notices go to GroupManager. All of this runs through one shared
 * instance whose fields persist across connect calls.
 */
package com.syrenor.core;

import android.content.Context;
import android.util.Log;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageCallbacks;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public  class ImClient extends ImSdkBase{


    private static ImClient instance;
    private ECMessageCallbacks imDevice;
    private ConnectStateListener connectListener = new ConnectStateListener();
    private ImMessageListener messageListener = new ImMessageListener();
    private ECInitParams initParams;
    private ImErrorListener errorCallback = null;
    private ImMessageCallback messageCallback = null;
    private Context context;
    private ImUserInfo userInfo;
    /**
     * Bound to the GroupManager singleton when this instance is built, so group notices reach it
     * without further setup.
     */
    private GroupHandler groupListener = GroupManager.getInstance();

    private ImClient(){

    }

    public static  ImClient getInstance() {
        if (instance == null) {
            synchronized (ImClient.class) {
                if (instance == null) {
                    instance = new ImClient();
                }
            }
        }
        return instance;
    }



    public static class ImUserInfo extends ImUserInfoBase{
        public String account;
        public String password;
        public String sigAccount;
    }



    /**
     * Returns 0 once login has started, not once it has finished; the outcome arrives later
     * through callback. When the user info is not an ImUserInfo, it reports through callback and
     * returns -1 at once.
     */
    public <T extends ImUserInfoBase> int connect(Context context, T userInfoBase, ImErrorListener callback){
        this.context = context;
        errorCallback = callback;
		if(userInfoBase instanceof  ImUserInfo) {
			userInfo = (ImUserInfo) userInfoBase;
	        // On first use the SDK is initialized asynchronously, and initDevice runs only after
	        // onInitSuccess; a failed init is reported with code -1 and the exception itself as
	        // data.
	        if(!ECDevice.isInitialized()) {
	            ECDevice.initialize(this.context, new ECDevice.InitListener() {
	                @Override
	                public void onInitSuccess() {
	                    initDevice();
	                }

	                @Override
	                public void onInitFailed(Exception e) {
					if(errorCallback!= null)
					{
							errorCallback.onConnectError(-1, e.toString(), e);
					}

	                }
	            });
	        } else {
	            initDevice();
	        }
			
		}
		else {
			if(errorCallback!= null)
			{
				errorCallback.onConnectError(-1, "user info type is note match ApolloUserInfoImpl", null);
			}
			return -1;
		}

        return 0;
    }


    public void setMessageCallback(ImMessageCallback callback)
    {
        messageCallback = callback;
    }

    private  int initDevice(){
        imDevice = ECDevice.getSdkStatus();
        ECDevice.setConnectionListener(connectListener);
        ECDevice.setEventListener(messageListener);
        // initParams is created on the first call and reused by later ones; it is reset before
        // this user's credentials are applied.
        if(initParams == null) {
            initParams = ECInitParams.create();
        }
        initParams.reset();
        initParams.setSigAccount(userInfo.sigAccount);
        initParams.setAccount(userInfo.account);
        initParams.setPassword(userInfo.password);
        initParams.setLoginMode(ECInitParams.LoginMode.FORCE_LOGIN);
        initParams.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        initParams.validate();

        // Login runs on a new thread, so initDevice returns 0 before the connection state is
        // known.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ECDevice.initialize(initParams);
            }
        }).start();

        return  0;
    }

    private class  ConnectStateListener implements ECDevice.ConnectionListener{

		@Override
		public void onConnectStateChanged(ECDevice.ECConnectState state,
				ECError error) {
			// For example, code 200 calls onConnectSuccess and 100 calls onConnectPending;
			// anything else, such as 401, calls onConnectError with the SDK's code and message.
			if (error.errorCode == 200) {
				if(errorCallback != null)
				{
					errorCallback.onConnectSuccess(error.errorCode, error.errorMessage, "");
				}
			}else if(error.errorCode == 100){
				if(errorCallback != null)
				{
					errorCallback.onConnectPending(error.errorCode, error.errorMessage, "");
				}
			}else{
				if(errorCallback != null)
				{
					errorCallback.onConnectError(error.errorCode, error.errorMessage, "");
				}
			}
		}

		@Override
		public void onConnected() {

		}

		@Override
		public void onConnectFailed(ECError error) {

		}
    }

    private class ImMessageListener implements ECMessageListener{

        @Override
        public void onMessage(ECMessage msg) {
            Log.i("ApolloIM", "OnReceivedMessage");
            ImMessage message = toImMessage(msg);
            // Messages that arrive before setMessageCallback is called are converted but dropped.
            if(messageCallback != null)
            {
                messageCallback.onMessage(message);
            }
        }

        @Override
        public void onMessageNotify(ECMessageNotify arg0) {
            Log.i("ApolloIM", "onReceiveMessageNotify");

        }

        @Override
        public void onGroupNotice(ECGroupNoticeMessage message) {
            Log.i("ApolloIM", "OnReceiveGroupNoticeMessage");
            // Each notice is wrapped in a new GroupNoticeEvent so GroupManager can read its
            // message type.
            if(groupListener != null)
            {
                GroupManager.GroupNoticeEvent event = new GroupManager.GroupNoticeEvent(message);
                groupListener.handleNotice(event);
            }
        }

        @Override
        public void setUnreadCount(int i) {
            Log.i("ApolloIM", "onOfflineMessageCount");

        }

        @Override
        public void onMessages(List<ECMessage> messages) {
            Log.i("ApolloIM", "onReceiveOfflineMessage");

        }


        @Override
        public void onSyncComplete() {
            Log.i("ApolloIM", "onReceiveOfflineMessageCompletion");

        }

        @Override
        public void onSyncProgress(int i) {
            Log.i("ApolloIM", "onServicePersonVersion");

        }


        @Override
        public void onMessageSaved(ECMessage arg0) {
            Log.i("ApolloIM", "onReceiveDeskMessage");

        }

        @Override
        public void onLegacyEvent(String arg0, int arg1) {
            Log.i("ApolloIM", "onSoftVersion");
        }

        /**
         * Always returns zero, whatever has been received.
         */
        @Override
        public int getUnreadCount() {
            return 0;
        }

	}


    /**
     * Copies the group id and remark from any message; text is filled only for TXT messages and
     * stays null otherwise.
     */
    private ImMessage toImMessage(ECMessage msg)
    {
        ImMessage imMessage = new ImMessage();
        imMessage.groupId = msg.getGroupId();
        imMessage.remark = msg.getRemark();

        if(msg.getType() == ECMessage.Type.TXT)
        {
            imMessage.text = ((ECTextMessageBody)msg.getBody()).getText();

        }

        return  imMessage;
    }
	
}
