/*
 * Decodes the login reply of the format without an InterDomain field into CheckInReceivedData. The
 * reply holds a result int, a 16-byte device id, three strings, a counted list of version nodes, a
 * heartbeat int, a string and a final int. CheckInReceivedResponseExt reads the same layout with
 * one more string after casVersion.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CheckInReceivedData
import cn.galsalor.protocol.model.VersionNode
import java.nio.ByteBuffer

/**
 * 登陆接收数据
 */
@Deprecated("过时的东西 坑啊")
class CheckInReceivedResponse : MessageBody() {

    var result: Int = 0
        private set
    lateinit var data: CheckInReceivedData

    override fun readFrom(buffer: ByteBuffer) {
        // result
        result = buffer.int
        // deviceId
        val deviceId = ByteArray(16)
        // The device id has a fixed width of 16 bytes and no length prefix, so exactly 16 bytes
        // are consumed.
        buffer.get(deviceId)
        // device
        val device = buffer.readCString()
        // domain
        val domain = buffer.readCString()
        // casVersion
        val casVersion = buffer.readCString()
        // nodeNum
        val nodeNum = buffer.short
        // nodeList
        val nodeList = ArrayList<VersionNode>(nodeNum.toInt())
        // Each pass consumes one node of two strings. A zero count reads nothing, and so does a
        // negative short, because the range is then empty.
        for (index in 0 until nodeNum) {
            nodeList.add(readVersionNode(buffer))
        }
        // heartBeat
        val heartBeat = buffer.int
        // rmtPwd
        val rmtPwd = buffer.readCString()
        // allowDrawing
        val allowDrawing = buffer.int

        // This layout has no InterDomain field, so an empty string fills that slot of the shared
        // data type.
        data = CheckInReceivedData(
            deviceId,
            device,
            domain,
            casVersion,
            "",
            nodeNum,
            nodeList,
            heartBeat,
            rmtPwd,
            allowDrawing
        )

    }

    /**
     * Version is read before path, which matches their order on the wire.
     */
    private fun readVersionNode(buffer: ByteBuffer): VersionNode {
        val version = buffer.readCString()
        val path = buffer.readCString()
        return VersionNode(version, path)
    }
}
