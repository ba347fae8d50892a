/*
 * Logs a fixed success message to the CDN speed monitor's logger for each response an Rx stream
 * emits, without including the response content.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import io.reactivex.functions.Consumer

/**
 * 正常返回值
 */
object ResponseLogConsumer : Consumer<BaseResponse<Any>> {
    override fun accept(response: BaseResponse<Any>) {
        Logging.info(CdnSpeedMonitor.logger, ResponseLogMessage())
    }
}
