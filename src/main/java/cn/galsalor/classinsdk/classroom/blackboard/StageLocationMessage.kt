package cn.galsalor.classinsdk.classroom.blackboard

/**
 * 更新上台位置的日志信息
 */
internal val StageLocationMessage: () -> String = { "update stage location" }
