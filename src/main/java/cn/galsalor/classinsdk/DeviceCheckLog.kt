/*
 * Builds, when invoked, a device-check log line with the login id, server and cloud names, and the
 * client IP read from SdkConfig at the moment of the call.
 */
package cn.galsalor.classinsdk

internal class DeviceCheckLog(val loginId:Long,val serverName:String,val cloudName:String) : () -> String {
    override fun invoke(): String {
        return "===> DEVICE CHECK 登陆成功后上报设备信息 loginId:${loginId} " +
                "serverName:$serverName cloudName:${cloudName}, clientIp:${SdkConfig.clientIp}"
    }
}
