/*
 * RxJava consumer for an inspect-report upload response. It only logs the response's error info
 * through CdnSpeedMonitor's logger, building the message lazily.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import io.reactivex.functions.Consumer

internal object InspectReportResultConsumer : Consumer<BaseResponse<Any>> {
    fun handleResponse(response: BaseResponse<Any>) {
        Logging.info(CdnSpeedMonitor.logger) {
            "CQT ===> Upload Inspect Report Result ${response.errorInfo.error}"
        }
    }

    override fun accept(t: BaseResponse<Any>) {
        handleResponse(t)
    }
}
