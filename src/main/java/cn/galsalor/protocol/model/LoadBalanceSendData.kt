/*
 * Carries the report sent to the load balancer; only failedServerNum and serverIP_vec lack
 * defaults. Equality and text treat the IP array by content.
 */
package cn.galsalor.protocol.model

/**
 * 给负载均衡的上报的数据:
 *
 * 失败服务器数量(Short) + 服务器ip列表(Int数组) +
 * 手动设置(Byte) + 运营商索引(Int) + 位置代码(Long)
 */
data class LoadBalanceSendData(
    val failedServerNum: Short,
    val serverIP_vec: IntArray,
    val isManualSetting: Byte = 0,
    val ISPIdx: Int = 0,
    val locationCode: Long = 0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoadBalanceSendData

        if (failedServerNum != other.failedServerNum) return false
        // Arrays need contentEquals here, since == on IntArray would compare references.
        if (!serverIP_vec.contentEquals(other.serverIP_vec)) return false
        if (isManualSetting != other.isManualSetting) return false
        if (ISPIdx != other.ISPIdx) return false
        if (locationCode != other.locationCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the Short count and narrows each step back to Short, so the hash always lies
        // in the 16-bit signed range after widening to Int; it still depends on every field equals
        // compares.
        var result = failedServerNum
        result = (31 * result + serverIP_vec.contentHashCode()).toShort()
        result = (31 * result + isManualSetting).toShort()
        result = (31 * result + ISPIdx).toShort()
        result = (31 * result + locationCode.hashCode()).toShort()
        return result.toInt()
    }

    override fun toString(): String {
        return "LoadBalanceSendData(failedServerNum=$failedServerNum, serverIP_vec=${serverIP_vec.contentToString()}, isManualSetting=$isManualSetting, ISPIdx=$ISPIdx, locationCode=$locationCode)"
    }
}
