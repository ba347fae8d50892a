/*
 * Immutable value pairing a user id with a preset private courseware string.
 */
package cn.galsalor.protocol.model

data class PresetPrivateCourseWareInfo(val uid: Long, val presetPrivateCourseWare: String) {

}
