package cn.galsalor.classinsdk

/**
 * Logged for every successful HTTP report; the response is not part of the text.
 */
internal class ResponseLogMessage : () -> String {
    override fun invoke(): String {
        return "HTTP ===> request succeeded"
    }
}
