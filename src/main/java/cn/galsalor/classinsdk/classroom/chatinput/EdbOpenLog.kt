/*
 * Builds, only on request, the debug message logged when an edb opens.
 */
package cn.galsalor.classinsdk.classroom.chatinput

class EdbOpenLog(private val fileId: String) : () -> String {

    override fun invoke(): String {
        return "open edb $fileId"
    }
}
