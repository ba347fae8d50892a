package com.ixvora.student.callback;

import cn.galsalor.logic.ErrorCode;

/**
 * Told whether entering a live classroom worked.
 */
public interface LiveCallback {
    void onSuccess();

    void onError(ErrorCode errorCode);
}
