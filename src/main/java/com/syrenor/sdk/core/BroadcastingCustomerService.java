/*
 * Exposes the customer-service operations as a binder stub, forwarding most calls to a
 * NativeCustomerServiceImpl and keeping the agent id in ValueCache. The constructor records itself
 * in the static instance and gives the native layer one static callback. When the native side
 * reports a result or an MCM command, that callback fans it out to every listener added through
 * registerListener. The static callback reaches listeners only through instance, so results arrive
 * only while a constructed, unreleased service is current. release kills the listener list,
 * releases the native layer and clears the static reference, in that order.
 */
package com.syrenor.sdk.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.ECDeskManager;
import com.syrenor.sdk.ECMcmCmdMessage;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.CustomerService;
import com.syrenor.sdk.core.callback.CustomerServiceCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.filter.Lifecycle;
import com.syrenor.sdk.core.network.CoreState;

/**
 * Service that dispatches interface calls.
 */
public class BroadcastingCustomerService extends CustomerService.Stub {

    private static final String TAG = Logger.tagFor(BroadcastingCustomerService.class);
    protected static BroadcastingCustomerService instance;
    protected NativeCustomerServiceImpl nativeService;

    /**
     * Shared by all instances and handed to the native layer. It holds no listeners itself and
     * reads them from whichever service is current when an event is delivered.
     */
    private static final CustomerServiceCallback broadcastCallback = new CustomerServiceCallback.Stub() {
        @Override
        public void notify(int callbackKey, final int result) throws RemoteException {
            broadcast(new BroadcastAction() {
                @Override
                public void invoke(CustomerServiceCallback callback) throws RemoteException {
                    callback.notify(callbackKey, result);
                }
            });
        }

        @Override
        public void notify(final int callbackKey, final ECMcmCmdMessage message) throws RemoteException {
            broadcast(new BroadcastAction() {
                @Override
                public void invoke(CustomerServiceCallback callback) throws RemoteException {
                    callback.notify(callbackKey, message);
                }
            });
        }

        // Synchronized because RemoteCallbackList allows only one beginBroadcast at a time, so two
        // native threads broadcasting together would otherwise make the second begin fail. Each
        // beginBroadcast is paired with exactly one finishBroadcast.
        private synchronized void broadcast(BroadcastAction action) {
            RemoteCallbackList<CustomerServiceCallback> broadcasters = instance == null ? null : instance.callbacks;
            if (broadcasters != null) {
                int clients = broadcasters.beginBroadcast();
                for (int i = 0; i < clients; i++) {
                    try {
                        // A RemoteException from one client is dropped and a RuntimeException is
                        // logged, so the remaining clients still receive the event.
                        try {
                            action.invoke(broadcasters.getBroadcastItem(i));
                        } catch (RemoteException e) {
                        } catch (RuntimeException e) {
                            Logger.e(TAG, "Caught RuntimeException in broadcast", e);
                        }
                    } catch (Throwable e) {
                        broadcasters.finishBroadcast();
                        throw e;
                    }
                }
                broadcasters.finishBroadcast();
            }
        }
    };

    public BroadcastingCustomerService(Lifecycle filter) {
        // callbacks is already initialised here, because field initialisers run before the
        // constructor body. A broadcast that arrives during native setup therefore finds a usable
        // list.
        instance = this;
        nativeService = NativeCustomerServiceImpl.create(CoreState.getContext(), broadcastCallback);
        nativeService.setMessageFilter(filter);
    }

    /**
     * Interface used to dispatch broadcasts.
     */
    private interface BroadcastAction {
        void invoke(CustomerServiceCallback callback) throws RemoteException;
    }

    public void release() {
        final RemoteCallbackList<CustomerServiceCallback> broadcasters = callbacks;
        // kill unregisters every listener and makes later register calls fail, so a released
        // service cannot be reused.
        if (broadcasters != null) broadcasters.kill();
        if (null != nativeService) nativeService.release();
        // Cleared only if this service is still current, so releasing an older service does not
        // cut broadcasts off from a newer one.
        if (instance == this) instance = null;
    }

    @Override
    public String startConsultation(String topic, int acdFlag, int orderId, String u1, String u2) throws RemoteException {
        return nativeService.startConsultation(topic, acdFlag, orderId, u1, u2);
    }

    @Override
    public int setUnitAccount(String json) throws RemoteException {
        return nativeService.setUnitAccount(json);
    }

    @Override
    public String finishConsultation(String cmd) throws RemoteException {
        return nativeService.finishConsultation(cmd);
    }

    /**
     * Stores the argument under "agentId", and getAgentId returns that stored value.
     */
    @Override
    public void setAgentId(String agentId) throws RemoteException {
        ValueCache.putValue("agentId", agentId);
    }

    @Override
    public String getAgentId() throws RemoteException {
        return ValueCache.getValue("agentId");
    }

    @Override
    public String sendChatMessage(ECMessage message, String s, boolean forceOffline) throws RemoteException {
        return nativeService.sendMessage(message,s,forceOffline);
    }

    @Override
    public String sendAgentRequest(String r1, String r2, int r3, int order, String json) throws RemoteException {
        // valueOf throws if r1 is not exactly the name of an ECAgentManagerType constant. r2 and
        // json go through StringUtil.normalize before the native call.
        return nativeService.sendAgentRequest(ECDeskManager.ECAgentManagerType.valueOf(r1), StringUtil.normalize(r2), r3, order, StringUtil.normalize(json));
    }

    @Override
    public String forwardMcmMessage(int sessionId, String a1, String a2, String a3, String a4, String a5, String a6) throws RemoteException {
        return nativeService.forwardMcmMessage(sessionId,a1,a2,a3,a4,a5,a6);
    }

    @Override
    public String submitSatisfaction(String json) throws RemoteException {
        return nativeService.submitSatisfaction(json);
    }

    private final RemoteCallbackList<CustomerServiceCallback> callbacks = new RemoteCallbackList<>();

    @Override
    public void registerListener(CustomerServiceCallback listener) throws RemoteException {
        callbacks.register(listener);
    }

    @Override
    public void unregisterListener(CustomerServiceCallback listener) {
        callbacks.unregister(listener);
    }
}
