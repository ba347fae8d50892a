/*
 * Pairs a course number with sid; equality compares both values.
 */
package cn.galsalor.protocol.model

data class CourseBasic(
    val courseId: Long,         //课程号
    val sid: Long
)
