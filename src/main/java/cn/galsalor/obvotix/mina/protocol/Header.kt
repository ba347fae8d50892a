/*
 * Builds, encrypts and parses the fixed 40-byte message header. The first 6 bytes go out in clear.
 * The other 34 are packed in a fixed order and encrypted through Security with keyIndex, and
 * decode reverses this. create fills a header for an outgoing command, taking marker and version
 * from ProtocolSettings.
 */
package cn.galsalor.obvotix.mina.protocol

import app.obvotix.ProtocolSettings
import app.obvotix.SequenceGenerator
import cn.galsalor.classin.eosecurity.Security
import org.apache.mina.core.buffer.IoBuffer
import java.nio.ByteBuffer
import kotlin.random.Random

/**
 * 消息报文头：共 40 Byte，其中后 34 Byte 加密
 */
class Header private constructor() {

    companion object FACTORY {

        /**
         * The fixed seed makes the async socketType sequence identical on every run.
         */
        private val RANDOM = Random(15)

        fun createDefault(): Header {
            val header = Header()
            header.marker = ProtocolSettings.config.protocolFlag.headFlag0
            header.version = ProtocolSettings.config.protocolFlag.headFlag1
            return header
        }

        /**
         * Each call takes a new sourceId from SequenceGenerator. socketType is 0..14 when
         * async, otherwise -1 (0xFF on the wire).
         */
        fun create(
            cmd: Int,
            length: Int,
            loginId: Long = 0L,
            async: Boolean = false
        ): Header {
            val ret = Header()
            val protocolConfig = ProtocolSettings.config.protocolFlag
            ret.marker = protocolConfig.headFlag0
            ret.version = protocolConfig.headFlag1
            // The login id travels in the 8-byte field named timestamp, and the command code
            // travels in serverId.
            ret.timestamp = loginId
            ret.serverId = cmd
            ret.sourceId = SequenceGenerator.nextId()
            ret.socketType = if (async) {
                RANDOM.nextInt(15).toByte()
            } else {
                (-1).toByte()
            }
            ret.bodyLength = length
            return ret
        }
    }

    // region header fields
    var marker: Byte = 0x1A
    var version: Byte = 0x03
    private var length: Short = 0x02
    private var headerSize: Byte = 0x22
    private var keyIndex: Byte = 0x00
    var socketType: Byte = 0x01
    private var flags: Byte = 0x00
    private var priority: Byte = 0x00
    private var reserved: Byte = 0x00
    private var category: Short = 0x0F
    var sourceId: Int = 0x01
    var timestamp: Long = 0L
    private var sequence: Long = 0L
    var serverId: Int = 17039363
    var bodyLength: Int = 0
    // endregion header fields

    fun toBytes(): ByteArray {
        // ByteBuffer is big-endian by default. The clear part is 1+1+2+1+1 = 6 bytes and the
        // encrypted part is 1+1+1+1+2+4+8+8+4+4 = 34 bytes, 40 in total.
        val byteBuffer = ByteBuffer.allocate(40)
        byteBuffer.put(marker)
        byteBuffer.put(version)
        byteBuffer.putShort(length)
        byteBuffer.put(headerSize)
        byteBuffer.put(keyIndex)

        val dbuf = ByteBuffer.allocate(34)
        dbuf.put(socketType)
        dbuf.put(flags)
        dbuf.put(priority)
        dbuf.put(reserved)
        dbuf.putShort(category)
        dbuf.putInt(sourceId)
        dbuf.putLong(timestamp)
        dbuf.putLong(sequence)
        dbuf.putInt(serverId)
        dbuf.putInt(bodyLength)

        // security
        val data = ByteArray(34)
        // dbuf is full with its position at 34, so rewind is needed before all 34 bytes can be
        // copied out.
        dbuf.rewind()
        dbuf.get(data)
        // The bytes put next are read from data itself, so this relies on the call rewriting data
        // in place.
        Security.getInstance().EncryptByPubKey(data, data.size, keyIndex.toShort(), 2)
        byteBuffer.put(data)
        return byteBuffer.array()
    }

    /**
     * Null input leaves the header unchanged. Otherwise, keyIndex is read from the clear bytes
     * first because it selects the key that decrypts the other 34.
     */
    fun decode(ioBuffer: IoBuffer?) {
        if (ioBuffer != null) {
            marker = ioBuffer.get()
            version = ioBuffer.get()
            length = ioBuffer.short
            headerSize = ioBuffer.get()
            keyIndex = ioBuffer.get()
            val data = ByteArray(34)
            ioBuffer.get(data)
            Security.getInstance()
                    .DecryptByPubKey(data, data.size, keyIndex.toShort(), 2)
            val dbuf = ByteBuffer.wrap(data)
            socketType = dbuf.get()
            flags = dbuf.get()
            priority = dbuf.get()
            reserved = dbuf.get()
            category = dbuf.short
            sourceId = dbuf.int
            timestamp = dbuf.long
            sequence = dbuf.long
            serverId = dbuf.int
            bodyLength = dbuf.int
        }
    }
}
