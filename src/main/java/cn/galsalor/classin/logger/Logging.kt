/*
 * Builds tagged loggers and sends each message two ways: to the Android log when
 * DuckLoggerConfig.enableLevel holds its level, and to DuckLoggerConfig.loggerProxy when proxying
 * is on. A DuckLogger only supplies its tag. The level extensions evaluate the message lambda,
 * pass its string to log, and hand log an output block that calls the matching Log method. The two
 * checks in log are independent, so a proxy still sees messages whose level is switched off for
 * Logcat. The Logging object exposes the same entry points as ordinary functions that take the
 * logger as a parameter.
 */
@file:Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package cn.galsalor.classin.logger

import android.util.Log

/**
 * 获取 [tag]标签的日志
 */
inline fun DuckLogger(tag: String): DuckLogger {
    // Runs only when JVM assertions are enabled; the 23-character limit matches the one getTag
    // applies to class names.
    assert(tag.length <= 23) { "The maximum tag length is 23, got $tag" }
    return object : DuckLogger {
        override fun getLoggerTag(): String = tag
    }
}

/**
 * 创建 [clazz] 标签日志
 */
fun DuckLogger(clazz: Class<*>): DuckLogger {
    return object : DuckLogger {
        /**
         * getTag runs on every getLoggerTag call, so the simple name is recomputed for each
         * message.
         */
        override fun getLoggerTag(): String = getTag(clazz)
    }
}


/**
 * 判断enableLevel当中是否包括[level]这个等级
 */
internal fun existLevel(level: DuckLoggerLevel) =
    DuckLoggerConfig.enableLevel.contains(level)

/**
 * 返回[clazz]的类名作为标签，超过23个字符时截断
 */
internal fun getTag(clazz: Class<*>): String {
    val tag = clazz.simpleName
    // A 30-character simple name keeps its first 23 characters; names of 23 or fewer pass
    // unchanged.
    return if (tag.length > 23) {
        return tag.substring(0, 23)
    } else tag
}

/**
 * get the error stack trace info
 */
fun Throwable.getStackTraceString(): String {
    return Log.getStackTraceString(this)
}

/**
 * 日志log通用功能
 * @param [logger] [DuckLogger]
 * @param [message] 需要输出的日志动作
 * @param [level] 日志等级
 * @param [output] 输出动作
 */
private inline fun log(
    logger: DuckLogger, message: Any?, level: DuckLoggerLevel,
    output: () -> Unit
) {
    val logTag = logger.getLoggerTag()
    if (existLevel(level)) output()
    // Checked separately from enableLevel: with proxying on and a proxy set, the proxy receives
    // the message even when Logcat output was skipped; a null proxy means nothing is forwarded.
    if (DuckLoggerConfig.enableProxy) {
        DuckLoggerConfig.loggerProxy?.let { proxy ->
            when (level) {
                DuckLoggerLevel.VERBOSE -> proxy.onVerbose(logTag, message)

                DuckLoggerLevel.DEBUG -> proxy.onDebug(logTag, message)

                DuckLoggerLevel.INFO -> proxy.onInfo(logTag, message)

                DuckLoggerLevel.WARN -> proxy.onWarn(logTag, message)

                DuckLoggerLevel.ERROR -> proxy.onError(logTag, message)

                else -> Unit
            }
        }
    }
}

/**
 * 打印[level] DEBUG日志
 * @param [message] 需要输出的消息。
 */
inline fun DuckLogger.debug(crossinline message: () -> Any?) = log(
    this, message()?.toString(),
    DuckLoggerLevel.DEBUG
) {
    // message() is invoked again here, so when the level is enabled the lambda runs twice, once
    // for the proxy argument and once for Logcat; a null result prints the text null.
    Log.d(getLoggerTag(), message()?.toString() ?: "null")
}

/**
 * 打印[level] INFO日志
 * @param [message] 需要输出的消息
 */
inline fun DuckLogger.info(crossinline message: () -> Any?) = log(
    this, message()?.toString(),
    DuckLoggerLevel.INFO
) {
    Log.i(getLoggerTag(), message()?.toString() ?: "null")
}

/**
 * 打印ERROR日志
 * @param [message] 需要输出的消息
 */
inline fun DuckLogger.error(crossinline message: () -> Any?) = log(
    this, message()?.toString(),
    DuckLoggerLevel.ERROR
) {
    Log.e(getLoggerTag(), message()?.toString() ?: "null")
}

/**
 * 打印出[level] WARN日志
 * @param [message] 需要输出的消息
 */
inline fun DuckLogger.warn(crossinline message: () -> Any?) = log(
    this, message()?.toString(),
    DuckLoggerLevel.WARN
) {
    Log.w(getLoggerTag(), message()?.toString() ?: "null")
}

/**
 * 打印[level] VERBOSE日志
 * @param [message] 需要输出的消息
 */
inline fun DuckLogger.verbose(crossinline message: () -> Any?) = log(
    this, message()?.toString(),
    DuckLoggerLevel.VERBOSE
) {
    Log.v(getLoggerTag(), message()?.toString() ?: "null")
}

/**
 * The facade the callers name as Logging.X: each member hands on to the functions above.
 */
object Logging {
    fun DuckLogger(clazz: Class<*>): DuckLogger = cn.galsalor.classin.logger.DuckLogger(clazz)

    fun getTag(clazz: Class<*>): String = cn.galsalor.classin.logger.getTag(clazz)

    fun existLevel(level: DuckLoggerLevel): Boolean = cn.galsalor.classin.logger.existLevel(level)

    /**
     * Wraps the plain lambda so it can be passed to the crossinline parameter.
     */
    fun debug(logger: DuckLogger, message: () -> Any?) = logger.debug { message() }

    fun info(logger: DuckLogger, message: () -> Any?) = logger.info { message() }

    fun warn(logger: DuckLogger, message: () -> Any?) = logger.warn { message() }

    fun error(logger: DuckLogger, message: () -> Any?) = logger.error { message() }

    fun verbose(logger: DuckLogger, message: () -> Any?) = logger.verbose { message() }
}
