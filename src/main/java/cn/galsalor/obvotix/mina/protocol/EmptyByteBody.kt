/*
 * Shared zero-length byte body whose toByteArray returns the same empty array on every call.
 */
package cn.galsalor.obvotix.mina.protocol

object EmptyByteBody : ByteBody() {

    override fun toByteArray(): ByteArray {
        return EMPTY    // 喜大普奔 ~ 欢庆地返回了没有内存消耗的单例数组^_^
    }

    override fun length(): Int {
        return 0
    }

    private val EMPTY = byteArrayOf()
}
