/*
 * Passes leave requests straight to the native classroom layer and fans each event that reaches
 * callbackStub out to the registered callbacks, in registration order. The callback list is the
 * only shared state: register, unregister and release change it while dispatch may be iterating
 * it.
 */
package com.syrenor.sdk.classroom.service;

import com.syrenor.sdk.classroom.jni.INativeClassroom;
import com.syrenor.sdk.core.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service side of the classroom: requests go to the native classroom library, and its events
 * (through ClassroomBridge and getCallbackStub) go to every registered callback.
 */
public class ClassroomServiceStub extends ClassroomService.Stub {

    private static final String TAG = Logger.getTag(ClassroomServiceStub.class);

    /**
     * Copy-on-write lets the dispatch loop walk a snapshot while callbacks are added or removed on
     * other threads, without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ClassroomServiceCallback> callbacks = new CopyOnWriteArrayList<ClassroomServiceCallback>();

    private final ClassroomServiceCallback callbackStub = new ClassroomServiceCallback() {
        @Override
        public void onClassroomEvent(int event, String data, int serialNum, int reason) {
            for (ClassroomServiceCallback callback : callbacks) {
                callback.onClassroomEvent(event, data, serialNum, reason);
            }
        }
    };

    /** The receiver of the native events. */
    public ClassroomServiceCallback getCallbackStub() {
        return callbackStub;
    }

    @Override
    public String leaveClass(long classId, String userId, String method) {
        Logger.d(TAG, "leaveClass %d %s %s", classId, userId, method);
        return INativeClassroom.leaveClassReq(classId, userId, method);
    }

    @Override
    public void registerCallback(ClassroomServiceCallback callback) {
        // Nulls are ignored and a callback already registered is not added again, so each callback
        // gets every event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(ClassroomServiceCallback callback) {
        callbacks.remove(callback);
    }

    public void release() {
        callbacks.clear();
    }
}
