package com.syrenor.sdk.classroom;

import com.syrenor.sdk.ECError;
import com.syrenor.sdk.classroom.model.ClassInfo;
import com.syrenor.sdk.core.SdkMarker;

/**
 * Classroom manager: class requests answered through a ClassInfoCallback.
 */
public interface Classroom {

    /**
     * Leaves a class.
     *
     * @param classId  the class
     * @param userId   the student
     * @param method   how the class is left, passed on to the service
     * @param callback the answer
     */
    void leaveClass(long classId, String userId, String method, ClassInfoCallback callback);

    interface ClassInfoCallback extends SdkMarker {
        void onResult(ECError error, ClassInfo classInfo);
    }
}
