/*
 * Shared mutable settings: DuckLogger forwards to loggerProxy only while enableProxy is true;
 * enableLevel starts empty.
 */
package cn.galsalor.classin.logger

/**
 * @描述: 日志配置
 */
object DuckLoggerConfig {

    var enableProxy: Boolean = false

    var loggerProxy: IDuckLoggerProxy? = null

    /**
     * 支持的日志等级
     */
    var enableLevel: List<DuckLoggerLevel> = emptyList()

}
