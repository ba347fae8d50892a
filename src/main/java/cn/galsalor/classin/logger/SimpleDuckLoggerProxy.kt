/*
 * Gives each of the six proxy callbacks an empty body, so an open subclass can override only the
 * ones it needs.
 */
package cn.galsalor.classin.logger

/**
 * 简单日志助手
 */
open class SimpleDuckLoggerProxy : IDuckLoggerProxy {
    override fun onDebug(tag: String, msg: Any?) {
    }

    override fun onInfo(tag: String, msg: Any?) {
    }

    override fun onVerbose(tag: String, msg: Any?) {
    }

    override fun onWarn(tag: String, msg: Any?) {
    }

    override fun onError(tag: String, msg: Any?) {
    }

    override fun onWtf(tag: String, msg: Any?) {
    }
}
