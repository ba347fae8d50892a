/*
 * Serialises a palette record into one exactly sized array. The header holds a flag, three ids and
 * a palette count, followed by one entry per item in paletteList.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.MolePalette
import java.nio.ByteBuffer

class PalettePacket(private val molePalette: MolePalette, private val flag: Byte) : ByteBody() {

    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        // flag
        buffer.put(flag)
        // cid
        buffer.putLong(molePalette.cid)
        // courseId
        buffer.putLong(molePalette.courseId)
        // sid
        buffer.putLong(molePalette.sid)
        // paletteNum
        buffer.putInt(molePalette.paletteNum)
        // paletteList
        molePalette.paletteList.forEach {
            // Each entry is the colour's UTF-8 bytes, a zero terminator, the bound uid, the stamp,
            // the stored size, and then the raw data.
            buffer.put(it.color.toUtf8Bytes())
            buffer.put(0)
            buffer.putLong(it.boundUid)
            buffer.putShort(it.stamp)
            buffer.putInt(it.size)
            buffer.put(it.data)
        }

        return buffer.array()
    }

    override fun length(): Int {
        // The header is 29 bytes: 1 flag, 24 bytes of ids and a 4-byte count.
        var length = 29
        molePalette.paletteList.forEach {
            // The 15 fixed bytes per entry are 1 terminator, 8 uid, 2 stamp and 4 size. Colour
            // "red" with 4 data bytes gives 29 + 15 + 3 + 4 = 51.
            length += 15 + it.color.utf8Length() + it.data.size
        }
        return length
    }
}
