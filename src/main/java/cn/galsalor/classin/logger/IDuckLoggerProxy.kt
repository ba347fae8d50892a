/*
 * Receives the tag and the raw, possibly null message from DuckLogger when
 * DuckLoggerConfig.enableProxy is true and this proxy is set.
 */
package cn.galsalor.classin.logger

/**
 * @描述: 代理，可由外部控制
 */
interface IDuckLoggerProxy {

    fun onVerbose(tag: String, msg: Any?)

    fun onDebug(tag: String, msg: Any?)

    fun onError(tag: String, msg: Any?)

    fun onInfo(tag: String, msg: Any?)

    fun onWarn(tag: String, msg: Any?)

    fun onWtf(tag: String, msg: Any?)
}
