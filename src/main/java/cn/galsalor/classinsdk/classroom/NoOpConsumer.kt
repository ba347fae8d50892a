/*
 * Accepts HTTP responses from an Rx stream and does nothing with them, for subscribers that need a
 * consumer.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<BaseResponse<Any>> {
    override fun accept(t: BaseResponse<Any>) {

    }
}
