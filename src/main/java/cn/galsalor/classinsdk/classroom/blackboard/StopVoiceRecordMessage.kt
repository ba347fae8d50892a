package cn.galsalor.classinsdk.classroom.blackboard

/**
 * 停止录音的日志信息
 */
internal val StopVoiceRecordMessage: () -> String = { "stop voice record" }
