package cn.galsalor.classinsdk

/**
 * Logged for every failed HTTP report; the error itself is not part of the text.
 */
internal class ErrorLogMessage : () -> String {
    override fun invoke(): String {
        return "HTTP ===> request failed"
    }
}
