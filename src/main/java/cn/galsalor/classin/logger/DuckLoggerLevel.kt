/*
 * Five levels, VERBOSE to ERROR; d, e, i, v and w each pass one to Logging.existLevel.
 */
package cn.galsalor.classin.logger

/**
 * @描述: 日志等级
 */
enum class DuckLoggerLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
