package cn.galsalor.protocol.model

/**
 * One entry of the check-in reply's version list: a version and the path it is served from.
 */
data class VersionNode(val version: String, val path: String)
