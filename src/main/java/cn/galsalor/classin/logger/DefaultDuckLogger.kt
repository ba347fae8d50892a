/*
 * Gives callers a DuckLogger for a class by constructing Logging.DuckLogger with it.
 */
package cn.galsalor.classin.logger

object DefaultDuckLogger {
    fun getDefaultLogger(clazz: Class<*>): DuckLogger {
        return Logging.DuckLogger(clazz)
    }
}
