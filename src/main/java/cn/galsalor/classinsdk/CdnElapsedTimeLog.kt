/*
 * Builds a lazy log message giving the milliseconds elapsed since the stored start time.
 */
package cn.galsalor.classinsdk

internal class CdnElapsedTimeLog(private val startTime:Long):()->String{
    override fun invoke(): String {
        return "CDN Speed ==> It takes ${System.currentTimeMillis() - startTime} millisecond"
    }
}
