package cn.galsalor.classinsdk

/**
 * Logged before the signal-quality counts are uploaded.
 */
internal object UploadLog : () -> String {
    override fun invoke(): String {
        return "CQT ===> upload signal quality counts"
    }
}
