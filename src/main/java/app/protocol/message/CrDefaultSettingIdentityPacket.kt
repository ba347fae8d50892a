/*
 * Encodes the default identity settings for a room as three long ids, a board byte, a one-byte
 * entry count, and then two bytes for each identity entry.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrDefaultSettingIdentity
import java.nio.ByteBuffer

class CrDefaultSettingIdentityPacket(
    private val cid:Long,
    private val cr_user_id:Long,
    private val uid:Long,
    private val cur_chess_board:Byte,
    private val identityList:List<CrDefaultSettingIdentity>
) : ByteBody(){
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(cid)
        buffer.putLong(cr_user_id)
        buffer.putLong(uid)
        buffer.put(cur_chess_board)
        // The count takes a single byte, so the layout holds at most 255 entries.
        buffer.put(identityList.size.toByte())
        for (item in identityList){
            buffer.put(item.identity)
            buffer.put(item.onlineOnly)
        }
        return buffer.array()
    }

    override fun length(): Int {
        // 26 = three 8-byte longs plus the board byte and the count byte. With three entries the
        // size is 26 + 6 = 32.
        return 26 + identityList.size * 2
    }



}
