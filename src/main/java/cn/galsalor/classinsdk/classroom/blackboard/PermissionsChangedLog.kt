/*
 * Singleton function object returning a fixed log line about user permissions changing.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal object PermissionsChangedLog : () -> String {

    override fun invoke(): String {
        return "user %d permissions changed"
    }
}
