/*
 * Holds the fields a client sends in a check-in request, and its hand-written equals and hashCode
 * compare and hash every field by value.
 */
package cn.galsalor.protocol.model

/**
 * 登录(CheckIn)请求数据
 */
data class CheckInSendData(
    val clientType:Int,
    val clientVersion:String,
    val clientFlag:String,
    val clientOSFlag:Byte,
    val LBStrategy:Byte
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckInSendData) return false

        if (clientType != other.clientType) return false
        if (clientVersion != other.clientVersion) return false
        if (clientFlag != other.clientFlag) return false
        if (clientOSFlag != other.clientOSFlag) return false
        if (LBStrategy != other.LBStrategy) return false

        return true
    }

    override fun hashCode(): Int {
        var result = clientType
        result = 31 * result + clientVersion.hashCode()
        result = 31 * result + clientFlag.hashCode()
        // The Byte fields are added straight to the Int accumulator through Kotlin's
        // Int.plus(Byte) overload, so each contributes its signed value; for example, a flag of -1
        // gives 31 * result - 1.
        result = 31 * result + clientOSFlag
        result = 31 * result + LBStrategy
        return result
    }
}
