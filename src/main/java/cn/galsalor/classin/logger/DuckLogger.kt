/*
 * Default methods that send each message to Android Log and to an optional proxy. Each level
 * method writes to Log only when Logging.existLevel accepts its level, then separately forwards
 * the raw message to DuckLoggerConfig.loggerProxy when enableProxy is true and a proxy is set.
 */
package cn.galsalor.classin.logger

import android.util.Log

interface DuckLogger {
    /**
     * Uses the runtime class of the implementing object; implementations can override this default
     * to choose another tag.
     */
    fun getLoggerTag(): String {
        return Logging.getTag(javaClass)
    }

    fun d(message: Any?) {
        val level = DuckLoggerLevel.DEBUG
        val loggerTag = getLoggerTag()
        // The Log gate and the proxy gate are independent: a message whose level is not enabled
        // still reaches the proxy, and Log receives the text "null" for a null message while the
        // proxy gets the null itself.
        if (Logging.existLevel(level)) {
            Log.d(getLoggerTag(), message?.toString() ?: "null")
        }
        if (DuckLoggerConfig.enableProxy) {
            DuckLoggerConfig.loggerProxy?.onDebug(loggerTag, message)
        }
    }

    fun e(message: Any?) {
        val level = DuckLoggerLevel.ERROR
        val loggerTag = getLoggerTag()
        if (Logging.existLevel(level)) {
            Log.e(getLoggerTag(), message?.toString() ?: "null")
        }
        if (DuckLoggerConfig.enableProxy) {
            DuckLoggerConfig.loggerProxy?.onError(loggerTag, message)
        }
    }

    fun i(message: Any?) {
        val level = DuckLoggerLevel.INFO
        val loggerTag = getLoggerTag()
        if (Logging.existLevel(level)) {
            Log.i(getLoggerTag(), message?.toString() ?: "null")
        }
        if (DuckLoggerConfig.enableProxy) {
            DuckLoggerConfig.loggerProxy?.onInfo(loggerTag, message)
        }
    }

    fun v(message: Any?) {
        val level = DuckLoggerLevel.VERBOSE
        val loggerTag = getLoggerTag()
        if (Logging.existLevel(level)) {
            Log.v(getLoggerTag(), message?.toString() ?: "null")
        }
        if (DuckLoggerConfig.enableProxy) {
            DuckLoggerConfig.loggerProxy?.onVerbose(loggerTag, message)
        }
    }

    fun w(message: Any?) {
        val level = DuckLoggerLevel.WARN
        val loggerTag = getLoggerTag()
        if (Logging.existLevel(level)) {
            Log.w(getLoggerTag(), message?.toString() ?: "null")
        }
        if (DuckLoggerConfig.enableProxy) {
            DuckLoggerConfig.loggerProxy?.onWarn(loggerTag, message)
        }
    }

    fun wtf(message: Any?) {
        Log.wtf(getLoggerTag(), message?.toString() ?: "null")
    }
}
