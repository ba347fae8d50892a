/*
 * Wraps the list of CDN nodes under one value.
 */
package cn.galsalor.protocol.model

data class CdnNodeList(
        val value: List<CdnNode>
)
