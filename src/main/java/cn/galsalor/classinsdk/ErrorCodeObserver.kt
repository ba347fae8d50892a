/*
 * Closes the classroom with false whenever an observed error code is nonzero; code 0 is ignored.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.DataObserver
import cn.galsalor.logic.ErrorCode

class ErrorCodeObserver internal constructor() : DataObserver<ErrorCode> {
    override fun onChanged(data: ErrorCode) {
        if (data.code != 0) {
            ClassInSdkManager.closeClassroom(false)
        }
    }
}
