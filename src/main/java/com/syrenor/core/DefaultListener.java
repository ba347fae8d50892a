package com.syrenor.core;

/**
 * Every callback is empty, so a subclass overrides only the events it needs.
 */
public class DefaultListener{
    public static class ListenerEvent {

    }

    public void onStatus(int code) {

    }

    public void onStatusChanged(int type, int code) {

    }

    public void onEvent(ListenerEvent event) {

    }

    public void onError(String topic, int replyCode, int code) {

    }

    public void onNotify(int type, int code) {

    }
}
