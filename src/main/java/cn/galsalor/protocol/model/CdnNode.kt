/*
 * Named CDN node with its address string.
 */
package cn.galsalor.protocol.model

data class CdnNode(
        val name: String,
        val address: String
)
