/*
 * Builds, when invoked, a log line containing the verification reply's data.
 */
package cn.galsalor.classinsdk

import app.protocol.message.BaseInfoResponse

internal class VerifyInfoLog(val body: BaseInfoResponse) : () -> String {
    override fun invoke(): String {
        return "校验教室信息 ---> ${body.data}"
    }
}
