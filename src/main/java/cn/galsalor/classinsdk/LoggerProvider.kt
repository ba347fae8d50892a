/*
 * Builds CdnSpeedMonitor's lazy logger, tagged with that object's class.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.Logging

object LoggerProvider : () -> DuckLogger {
    override fun invoke(): DuckLogger {
        return Logging.DuckLogger(CdnSpeedMonitor.javaClass)
    }
}
