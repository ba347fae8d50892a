package cn.galsalor.classinsdk.classroom

import app.protocol.message.ClassTimeStatisticsResponse
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lesson's start and end times (seconds) go under the class name on the evaluation page, on
 * the page's own thread.
 */
internal class ClassTimeStatisticsHandler(private val activity: EvaluateActivity) : (Header, MessageBody) -> Unit {
    override fun invoke(header: Header, body: MessageBody) {
        val statistics = body as ClassTimeStatisticsResponse
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val end = SimpleDateFormat("HH:mm", Locale.CHINA)
        val text = "${activity.className ?: ""}  ${format.format(Date(statistics.startTime * 1000L))}-${end.format(Date(statistics.endTime * 1000L))}"
        activity.runOnUiThread { activity.classInfoView?.text = text }
    }
}
