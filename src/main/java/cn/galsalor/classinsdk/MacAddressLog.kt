/*
 * Log text carrying SdkInfo.name, logged after a CDN speed test.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.SdkInfo

object MacAddressLog : () -> String {
    override fun invoke(): String {
        return "Mac Address ==> " + SdkInfo.name
    }
}
