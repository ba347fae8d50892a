/*
 * Singleton function object returning a fixed log line for starting voice recording.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal object StartVoiceRecordLog : () -> String {

    override fun invoke(): String {
        return "start voice record"
    }
}
