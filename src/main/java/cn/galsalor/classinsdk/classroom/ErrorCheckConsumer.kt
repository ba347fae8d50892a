/*
 * Receives HTTP responses from an Rx stream and reads the error number whenever error info is
 * present.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import io.reactivex.functions.Consumer

object ErrorCheckConsumer : Consumer<BaseResponse<Any>> {
    override fun accept(t: BaseResponse<Any>) {
        if (t.errorInfo != null) {
            val err = t.errorInfo
            err.errno
        }
    }
}
