/*
 * Client-side desk manager that registers one callback with a CustomerService and turns the
 * service's numeric result notifications back into typed listener calls. Each notification carries
 * a key, and the matching CallbackRegistry entry supplies a listener, a name and optional data.
 * The listener's interface type selects a handler, which converts the raw code with
 * StringUtil.toEcError and posts the listener call through ThreadUtil.post. MCM command
 * notifications go straight to the desk listener instead. The constructor registers the callback
 * at once, and release unregisters it and drops both the service and the desk listener.
 */
package com.syrenor.sdk.core;

import android.os.RemoteException;

import com.syrenor.sdk.ECDeskManager;
import com.syrenor.sdk.ECMcmCmdListener;
import com.syrenor.sdk.ECMcmCmdMessage;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.ECMessageCallbacks.MediaMessageListener;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.CustomerService;
import com.syrenor.sdk.core.callback.CustomerServiceCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.CallbackRegistry;

public class CustomerServiceDeskManager implements ECDeskManager {

    private static final String TAG = Logger.tagFor(CustomerServiceDeskManager.class);
    private CustomerService service;

    /**
     * Receives every notification the service broadcasts to its registered listeners. A key with
     * no registry entry is logged and ignored.
     */
    protected final CustomerServiceCallback callback = new CustomerServiceCallback.Stub() {
        @Override
        public void notify(int callbackKey, int result) throws RemoteException {
            CallbackRegistry.CallbackEntry callbackEntry = CallbackRegistry.getCallback(callbackKey);
            if (callbackEntry == null) {
                Logger.e(TAG, "notify UI error callback null");
                return;
            }
            // The checks run in this order and the first match wins, so a listener implementing
            // several of these interfaces is served only by the earliest one. An entry whose
            // listener matches none of them is dropped without a log.
            if(callbackEntry.listener instanceof AgentStatusCallback){
                notifyStringCallback(result, callbackEntry.name, (AgentStatusCallback) callbackEntry.listener);
            }else if(callbackEntry.listener instanceof AgentStringCallback){
                notifyPlainStringCallback(result, callbackEntry.name, (AgentStringCallback) callbackEntry.listener);
            }else if(callbackEntry.listener instanceof MediaMessageListener){
                onMessageResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentTextCallback){
                notifyHandlerCallback(result, callbackEntry.name, (AgentTextCallback) callbackEntry.listener);
            }else if(callbackEntry.listener instanceof AgentTypeCallback){
                onAgentManagerTypeResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentActionCallback){
                onVoidResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentNotifyCallback){
                onNotifyResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentResultCallback){
                onStringResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentVoidCallback){
                onVoidCallbackResult(result, callbackEntry);
            }else if(callbackEntry.listener instanceof AgentSessionCallback){
                onSessionResult(result, callbackEntry);
            }
        }

        @Override
        public void notify(int callbackKey, ECMcmCmdMessage msg) throws RemoteException {
            // MCM commands are not passed through ThreadUtil.post, so onMcmCmd runs on the thread
            // that delivered the notification. With no desk listener set, or one that is not an
            // ECMcmCmdListener, the command is discarded.
            if (deskListener == null) {
                return;
            }
            if (deskListener instanceof ECMcmCmdListener) {
                ((ECMcmCmdListener) deskListener).onMcmCmd(msg);
            } else {
                Logger.e(TAG, "onPushCommand error cast class");
            }
        }
    };

    public CustomerServiceDeskManager(CustomerService service) {
        this.service = service;
        // The field is assigned before this check, but the exception stops construction, so no
        // manager with a null service is ever returned.
        if(null == this.service){
            throw new IllegalArgumentException("ICustomerService null");
        }
        // A failed registration is only logged. The manager is still built, but it will receive no
        // notifications.
        try {
            this.service.registerListener(callback);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException setCallback ");
        }
    }

    private ECMessageListener deskListener;
    public void setDeskListener(ECMessageListener deskListener) {
        this.deskListener = deskListener;
    }

    public void release(){
        if (service!=null){
            try {
                // The desk listener and service are cleared only after unregistering succeeds. If
                // unregistering throws, both stay set and a later release can try again. Once
                // service is null, further release calls do nothing.
                service.unregisterListener(callback);
                deskListener=null;
                service = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onMessageResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final MediaMessageListener listener = (MediaMessageListener) callbackEntry.listener;
        // data holds the message and may be null, in which case only the listener is told. A
        // result of 200 marks the message SUCCESS, and any other value, such as 404, marks it
        // FAILED. The status is set before posting, so the listener already sees the updated
        // status.
        final ECMessage message = (ECMessage) callbackEntry.data;
        if (message != null)
            message.setStatus(result == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onMediaMessage(StringUtil.toEcError(result), message);
                Logger.d(TAG, "notify UI success");
            }
        });
    }


    /**
     * 回调接口  AgentTypeCallback
     */
    private void onAgentManagerTypeResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentTypeCallback listener = (AgentTypeCallback) callbackEntry.listener;
        // The cast runs inside notify, before posting, so the entry for this listener must carry
        // an ECAgentManagerType or null; any other type throws a ClassCastException there.
        final ECAgentManagerType callResult = (ECAgentManagerType) callbackEntry.data;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result), callResult);
                Logger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * 无返回结果接口 AgentActionCallback
     */
    private void onVoidResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentActionCallback listener = (AgentActionCallback) callbackEntry.listener;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result));
                Logger.d(TAG, "notify UI success");
            }
        });
    }


    /**
     * 信息回调接口  AgentStatusCallback
     */
    private void notifyStringCallback(final int result, final String callbackAction, final AgentStatusCallback listener) {
        // The string handed to the listener as callbackAction is the entry's name, not its data,
        // as chosen by the caller in notify.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result), callbackAction);
                Logger.d(TAG,"notify UI success");
            }
        });
    }

    /**
     * 信息回调接口  AgentStringCallback
     */
    private void notifyPlainStringCallback(final int result, final String data, final AgentStringCallback listener) {
        // As with notifyStringCallback, the string passed on is the registry entry's name,
        // supplied by notify.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result), data);
            }
        });
    }

    /**
     * 信息回调接口  AgentTextCallback
     */
    private void notifyHandlerCallback(final int result, final String data, final AgentTextCallback listener) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result), data);
            }
        });
    }

    /**
     * 无返回结果接口 AgentVoidCallback
     */
    private void onVoidCallbackResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentVoidCallback listener = (AgentVoidCallback) callbackEntry.listener;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result));
                Logger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * 信息回调接口  AgentSessionCallback
     */
    private void onSessionResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentSessionCallback listener = (AgentSessionCallback) callbackEntry.listener;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The converted code goes to onError whatever the result value, and the entry's
                // data is not used.
                listener.onError(StringUtil.toEcError(result));
                Logger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * 信息回调接口  AgentResultCallback
     */
    private void onStringResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentResultCallback listener = (AgentResultCallback) callbackEntry.listener;
        // data must be a String or null. The cast runs before posting, so a wrong type fails
        // inside notify rather than on the posted thread.
        final String content = (String) callbackEntry.data;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(StringUtil.toEcError(result), content);
                Logger.d(TAG, "notify UI success");
            }
        });
    }


    /**
     * 信息回调接口  AgentNotifyCallback
     */
    private void onNotifyResult(final int result, CallbackRegistry.CallbackEntry callbackEntry) {
        final AgentNotifyCallback listener = (AgentNotifyCallback) callbackEntry.listener;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Only the converted code reaches the listener, and the entry's name and data are
                // ignored.
                listener.onResult(StringUtil.toEcError(result));
                Logger.d(TAG, "notify UI success");
            }
        });
    }

}
