/*
 * Callback for engine events: errors, state changes with a reason, successful channel joins, and
 * remote state changes keyed by uid.
 */
package com.selrolin.wrapper;

public interface EngineEventListener {
    void onError(int err);

    void onStatusChanged(int state, int reason);

    void onJoinSuccess(String channel, int uid, int elapsed);

    void onRemoteStateChanged(int uid, int state);
}
