/*
 * Supplies do-nothing handlers for connection and channel events, so a subclass overrides only the
 * events it cares about.
 */
package com.syrenor.core;

public class DefaultListener{
    public static class ListenerEvent {

    }

    public void onError(int code) {

    }

    public void onStateChanged(int state, int reason) {

    }

    public void onLeaveChannel(ListenerEvent event) {

    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    public void onUserJoined(int uid, int elapsed) {

    }
}
