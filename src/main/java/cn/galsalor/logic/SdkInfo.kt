package cn.galsalor.logic

import cn.galsalor.protocol.model.IpAddress

object SdkInfo {
    var version: String = "1.1.0.11"
    var name: String = "Sample SDK"
    /**
     * Stays null until assigned.
     */
    var ipAddress: IpAddress? = null
    var token: String? = null
}
