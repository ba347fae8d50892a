/*
 * Holds one school's record and decodes it from a ByteBuffer in a fixed field order.
 * fromByteBuffer reads fixed-width numbers, then a counted list of identity entries, then nine
 * strings through ByteUtils.readCString, then a final int. Each relative read advances the
 * buffer's position.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * The parameter order mirrors the decode order. identityNumber and identityList are passed
 * separately, so they agree only when the object is built by fromByteBuffer.
 */
data class SchoolInfo(
    val sid: Long,//学校sid
    var status: Byte, //状态
    var type: Long,//类型
    var authentication: Byte,//认证
    var courseStoreNumber: Int,//课程库数量
    var courseExpiryNumber: Int,//用户有效期数量
    var totalUserNumber: Int,//用户总数量
    var identityNumber: Int,//角色数量
    val identityList: List<IdentityNumberInfo>,
    var reserved1: Int,
    var ownerUserName: String,//拥有者用户名
    var ownerTrueName: String,//拥有者真实姓名
    var ownerIDCard: String,//拥有者身份证号码
    var ownerMobile: String,//拥有者移动电话
    var name: String,//学校名称
    var photoUrl: String,//图片地址
    var notice: String,//公告
    var brief: String,
    var keywords: String,//关键字
    var createTime: Int//创建时间
) {

    companion object {
        /**
         * Reads from the buffer's current position in its current byte order. The first 34 bytes
         * are fixed width (8+1+8+1+4×4), before the identity list. A short buffer surfaces as
         * BufferUnderflowException, with the position already moved.
         */
        fun fromByteBuffer(buffer: ByteBuffer): SchoolInfo {
            val sid = buffer.long
            val status = buffer.get()
            val type = buffer.long
            val authentication = buffer.get()
            val courseStoreNumber = buffer.int
            val courseExpiryNumber = buffer.int
            val totalUserNumber = buffer.int
            val identityNumber = buffer.int
            // Each identity entry takes 5 bytes, one byte plus a four-byte int, so a count of 3
            // needs 15 remaining bytes. toLong keeps a huge count from overflowing the product. A
            // negative count is rejected before Array would fail on it.
            if (identityNumber < 0 || identityNumber.toLong() * 5L > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            // Each entry reads its byte first, then its int.
            val identityList =
                Array(identityNumber) { IdentityNumberInfo(buffer.get(), buffer.int) }.asList()
            val reserved1 = buffer.int
            val ownerUserName = ByteUtils.readCString(buffer)
            val ownerTrueName = ByteUtils.readCString(buffer)
            val ownerIDCard = ByteUtils.readCString(buffer)
            val ownerMobile = ByteUtils.readCString(buffer)
            val name = ByteUtils.readCString(buffer)
            val photoUrl = ByteUtils.readCString(buffer)
            val notice = ByteUtils.readCString(buffer)
            val brief = ByteUtils.readCString(buffer)
            val keywords = ByteUtils.readCString(buffer)
            val createTime = buffer.int
            return SchoolInfo(
                sid,
                status,
                type,
                authentication,
                courseStoreNumber,
                courseExpiryNumber,
                totalUserNumber,
                identityNumber,
                identityList,
                reserved1,
                ownerUserName,
                ownerTrueName,
                ownerIDCard,
                ownerMobile,
                name,
                photoUrl,
                notice,
                brief,
                keywords,
                createTime
            )
        }
    }

}
