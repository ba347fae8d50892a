/*
 * Serialises a foot-path record into one exactly sized byte array. The header holds a flag and
 * three ids, followed by each path with its footprint nodes.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.MoleFootPath
import java.nio.ByteBuffer

class FootPathPacket(private val moleFootPath: MoleFootPath, private val flag: Byte) : ByteBody() {
    override fun toByteArray(): ByteArray {
        // The buffer capacity comes from length(), so that method has to account for every byte
        // written here.
        val buffer = ByteBuffer.allocate(length())
        // flag
        buffer.put(flag)
        // cid
        buffer.putLong(moleFootPath.cid)
        // courseId
        buffer.putLong(moleFootPath.courseId)
        // sid
        buffer.putLong(moleFootPath.sid)
        // footPathNum
        buffer.putInt(moleFootPath.footPathNum)
        // footPathList
        moleFootPath.footPathList.forEach {
            // Each path is written as a crumb byte, the path's UTF-8 bytes, a zero terminator, and
            // the footprint count as stored in the model.
            buffer.put(it.crumb)
            buffer.put(it.path.toUtf8Bytes())
            buffer.put(0)
            buffer.putInt(it.footPrintNum)
            // footPrint
            it.footPrintList.forEach { node ->
                buffer.putShort(node.stamp)
                // The stored size field is written as given, and then every byte of node.data
                // follows.
                buffer.putInt(node.size)
                buffer.put(node.data)
            }
        }
        return buffer.array()
    }

    override fun length(): Int {
        // The header is 29 bytes: 1 flag, 3 × 8 ids and a 4-byte path count.
        var length = 29
        moleFootPath.footPathList.forEach {
            // Each path adds 6 fixed bytes (crumb, terminator and a 4-byte count) plus its UTF-8
            // length. Each node then adds 6 bytes (2 stamp and 4 size) plus its data. For one path
            // "ab" with one 10-byte node, the total is 29 + 8 + 16 = 53.
            length += 6 + it.path.utf8Length()
            it.footPrintList.forEach { node ->
                length += node.data.size + 6
            }
        }
        return length
    }
}
