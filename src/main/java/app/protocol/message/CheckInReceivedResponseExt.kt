/*
 * Decodes the login reply of the layout that carries an InterDomain string between casVersion and
 * the node count. Apart from that field, it reads the same way as CheckInReceivedResponse: a
 * result int, a 16-byte id, strings, nodeNum version nodes, a heartbeat int, a string and a final
 * int. readFrom must run before data is accessed.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CheckInReceivedData
import cn.galsalor.protocol.model.VersionNode
import java.nio.ByteBuffer

/**
 * 登陆接收数据
 */
class CheckInReceivedResponseExt : MessageBody() {

    var result: Int = 0
        private set
    lateinit var data: CheckInReceivedData

    override fun readFrom(buffer: ByteBuffer) {
        // result
        result = buffer.int
        // deviceId
        val deviceId = ByteArray(16)
        // The device id is a raw 16-byte block with no prefix.
        buffer.get(deviceId)
        // device
        val device = buffer.readCString()
        // domain
        val domain = buffer.readCString()
        // casVersion
        val casVersion = buffer.readCString()
        // InterDomain
        val interDomain = buffer.readCString()
        // nodeNum
        val nodeNum = buffer.short
        // nodeList
        val nodeList = ArrayList<VersionNode>(nodeNum.toInt())
        // The short count decides how many two-string nodes follow. A count of zero or below reads
        // none.
        for (index in 0 until nodeNum) {
            nodeList.add(readVersionNode(buffer))
        }
        // heartBeat
        val heartBeat = buffer.int
        // rmtPwd
        val rmtPwd = buffer.readCString()
        // allowDrawing
        val allowDrawing = buffer.int

        // The fifth argument carries the interDomain value read from the wire, where the older
        // response passes an empty string.
        data = CheckInReceivedData(
            deviceId,
            device,
            domain,
            casVersion,
            interDomain,
            nodeNum,
            nodeList,
            heartBeat,
            rmtPwd,
            allowDrawing
        )

    }

    /**
     * Reads the node's version string and then its path string, in that order.
     */
    private fun readVersionNode(buffer: ByteBuffer): VersionNode {
        val version = buffer.readCString()
        val path = buffer.readCString()
        return VersionNode(version, path)
    }
}
