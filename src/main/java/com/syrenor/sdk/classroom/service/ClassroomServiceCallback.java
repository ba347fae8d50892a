package com.syrenor.sdk.classroom.service;

/**
 * Events of the classroom service: the answer to a request (by serial number) or a push.
 */
public interface ClassroomServiceCallback {
    void onClassroomEvent(int event, String data, int serialNum, int reason);
}
