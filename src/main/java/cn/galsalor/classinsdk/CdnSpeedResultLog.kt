/*
 * Builds a lazy log message that prints one CDN speed result.
 */
package cn.galsalor.classinsdk

internal class CdnSpeedResultLog(private val result: CdnSpeedMonitor.CdnSpeed):()->String{
    override fun invoke(): String {
        return "CDN Speed ==> $result"
    }
}
