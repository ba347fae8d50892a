/*
 * CDN node list together with its version number.
 */
package cn.galsalor.protocol.model

data class CdnInfo(
        val www: CdnNodeList,
        val version: Int
)
