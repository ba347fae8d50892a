/*
 * Holds the fields returned by a check-in reply, including a session key kept as a raw byte array.
 * Equality and hashing are written out by hand so the key is compared by its contents rather than
 * by array identity. This keeps equals and hashCode consistent for use in sets and maps.
 */
package cn.galsalor.protocol.model

/**
 * 登录(CheckIn)请求返回数据
 */
data class CheckInReceivedData(
    val sessionKey:ByteArray,
    val currentVersion:String,
    val compatibleVersion:String,
    val upgradeAddress:String,
    val upgradeInfo:String,
    val versionNum:Short,
    val versionNodes:List<VersionNode>,
    val clientInternetIP:Int,
    val clientPilotTips:String ,
    val networkCommitInterval:Int
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckInReceivedData) return false

        // A ByteArray's own equals only checks reference identity, so contentEquals is needed for
        // two separately decoded replies carrying the same key bytes to compare equal.
        if (!sessionKey.contentEquals(other.sessionKey)) return false
        if (currentVersion != other.currentVersion) return false
        if (compatibleVersion != other.compatibleVersion) return false
        if (upgradeAddress != other.upgradeAddress) return false
        if (upgradeInfo != other.upgradeInfo) return false
        if (versionNum != other.versionNum) return false
        if (versionNodes != other.versionNodes) return false
        if (clientInternetIP != other.clientInternetIP) return false
        if (clientPilotTips != other.clientPilotTips) return false
        if (networkCommitInterval != other.networkCommitInterval) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds the hash from the key's contents to match contentEquals in equals, then folds in
        // each remaining field with the usual multiply-by-31 step.
        var result = sessionKey.contentHashCode()
        result = 31 * result + currentVersion.hashCode()
        result = 31 * result + compatibleVersion.hashCode()
        result = 31 * result + upgradeAddress.hashCode()
        result = 31 * result + upgradeInfo.hashCode()
        result = 31 * result + versionNum
        result = 31 * result + versionNodes.hashCode()
        result = 31 * result + clientInternetIP
        result = 31 * result + clientPilotTips.hashCode()
        result = 31 * result + networkCommitInterval
        return result
    }
}
