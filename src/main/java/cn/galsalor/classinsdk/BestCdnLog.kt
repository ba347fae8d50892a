/*
 * Log message text naming the CDN currently held as best by CdnSpeedMonitor.
 */
package cn.galsalor.classinsdk

object BestCdnLog : () -> String {
    override fun invoke(): String {
        return "CDN Speed ==\u300b The best cdn is " + CdnSpeedMonitor.getBestCdn()
    }
}
