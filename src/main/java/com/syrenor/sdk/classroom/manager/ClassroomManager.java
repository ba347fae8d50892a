/*
 * Bridges Classroom calls to a ClassroomService set through attachService. leaveClass sends the
 * request and, on success, files the caller's callback in CallbackRegistry. The service later
 * reports back through the registered ClassroomServiceCallback, which finds the entry by serialNum
 * and runs onResult on the main thread. When the request cannot be made, the callback gets only an
 * error, posted through ThreadUtil.
 */
package com.syrenor.sdk.classroom.manager;

import android.os.RemoteException;

import com.syrenor.sdk.ECError;
import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.classroom.model.ClassInfo;
import com.syrenor.sdk.classroom.service.ClassroomService;
import com.syrenor.sdk.classroom.service.ClassroomServiceCallback;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.util.ThreadUtil;

/**
 * The app side of the classroom service. A request parks its callback under the serial number
 * the service returns; the answer event with that number delivers it on the main thread.
 */
public class ClassroomManager implements Classroom {

    private static final String TAG = Logger.getTag(ClassroomManager.class);
    private static ClassroomManager instance;

    private ClassroomService service;

    /**
     * An event whose serial number has no entry, or whose entry holds another listener type, is
     * logged and dropped.
     */
    private final ClassroomServiceCallback callback = new ClassroomServiceCallback() {
        @Override
        public void onClassroomEvent(int event, final String data, int serialNum, final int reason) {
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNum);
            if (entry == null || !(entry.listener instanceof ClassInfoCallback)) {
                Logger.e(TAG, "classroom event %d without callback, serialNum %d", event, serialNum);
                return;
            }
            final ClassInfoCallback listener = (ClassInfoCallback) entry.listener;
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The reason code becomes the error, and ClassInfo.parse returns an empty
                    // ClassInfo for null or empty data.
                    listener.onResult(StringUtil.buildError(reason), ClassInfo.parse(data));
                }
            });
        }
    };

    public static synchronized ClassroomManager getInstance() {
        if (instance == null) {
            instance = new ClassroomManager();
        }
        return instance;
    }

    /**
     * A null service is allowed, and later requests then fail with 170012. If registration throws,
     * the failure is only logged and the service is still kept.
     */
    public void attachService(ClassroomService service) {
        this.service = service;
        if (service != null) {
            try {
                service.registerCallback(callback);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "register classroom callback failed");
            }
        }
    }

    @Override
    public void leaveClass(long classId, String userId, String method, final ClassInfoCallback classInfoCallback) {
        int result;
        if (service == null) {
            result = 170012;
        } else {
            try {
                RetValue retValue = RetValue.parse(service.leaveClass(classId, userId, method));
                if (retValue.isSuccess()) {
                    // On success the answer comes later through the event callback, so nothing is
                    // delivered here.
                    CallbackRegistry.putCallback(retValue, new CallbackRegistry.CallbackEntry("", classInfoCallback));
                    return;
                }
                result = retValue.getRetValue();
            } catch (RemoteException e) {
                // A failed remote call maps to 170013; any other refusal uses the code the service
                // returned.
                result = 170013;
            }
        }
        // With a null callback, failures are not reported to anyone.
        if (classInfoCallback != null) {
            final ECError error = StringUtil.buildError(result);
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    classInfoCallback.onResult(error, null);
                }
            });
        }
    }
}
