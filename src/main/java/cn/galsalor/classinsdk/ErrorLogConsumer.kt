/*
 * Logs a fixed error message to the CDN speed monitor's logger each time an Rx stream delivers a
 * throwable.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classin.logger.Logging
import io.reactivex.functions.Consumer

/**
 * 用于http 发生错误日志打印
 */
object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logging.info(CdnSpeedMonitor.logger, ErrorLogMessage())
    }
}
