/*
 * Turns a Date into a short label relative to the current local day, and converts second-based
 * timestamp strings, minute counts and Calendar weekday numbers into display text. formatDate
 * reloads its localized year-month-day, month-day and yesterday texts from resources on every
 * call. It then picks a pattern by comparing the year, month and day with now. One
 * SimpleDateFormat is shared by every call, and each branch applies its own pattern before it
 * formats.
 */
package cn.galsalor.classinsdk.classroom.util

import android.content.Context
import cn.galsalor.classinsdk.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateFormatter {
    /**
     * Shared by all branches of formatDate; it keeps whatever pattern was applied last, so every
     * branch must apply its own pattern before calling format.
     */
    private var formatter = SimpleDateFormat()
    private var timePattern = "HH:mm"
    private var yesterdayText: String = "昨天"
    private var shortDayPattern = "M/d"
    private val monthDayPattern = "M月d日"
    private val weekdayPattern = "E"
    private val dayBeforeYesterdayText = "前天"
    private var slashDatePattern = "yy/M/d"
    private val fullDatePattern = "yyyy年M月d日"
    private var ymdText = "yyyy-MM-dd"
    private var mdText: String = "MM-dd"
    private val yearMonthPattern = "yyyy年M月"

    fun formatDate(context: Context, date: Date?, includeTime: Boolean): String {
        var result = ""
        // Reloaded on every call, even when the date is null, so the templates follow the
        // context's current locale.
        ymdText = context.getString(R.string.formate_only_ymd)
        mdText = context.getString(R.string.formate_only_md)
        yesterdayText = context.getString(R.string.formate_yesterday)
        if (date == null) return result

        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar[Calendar.YEAR]
        val currentMonth = currentCalendar[Calendar.MONTH]
        val currentDay = currentCalendar[Calendar.DAY_OF_MONTH]

        val messageCalendar = Calendar.getInstance()
        messageCalendar.setTime(date)
        val messageYear = messageCalendar.get(Calendar.YEAR)
        val messageMonth = messageCalendar.get(Calendar.MONTH)
        val messageDay = messageCalendar.get(Calendar.DAY_OF_MONTH)
        // A different year or month skips the day checks: another year prints year-month-day, and
        // the same year prints month-day.
        if (currentYear != messageYear || currentMonth != messageMonth) {
            if (messageYear != currentYear) {
                formatter.applyPattern(
                    if (includeTime) "$ymdText $timePattern" else ymdText
                )
                result = formatter.format(date)
            } else {
                formatter.applyPattern(
                    if (includeTime) "$mdText $timePattern" else mdText
                )
                result = formatter.format(date)
            }
        } else if (currentDay == messageDay) {
            // 当天的消息
            formatter.applyPattern(timePattern)
            result = formatter.format(date)
        } else if (currentDay == messageDay + 1) {
            // 昨日消息
            if (includeTime) {
                formatter.applyPattern(timePattern)
                result = yesterdayText + " " + formatter.format(date)
            } else {
                result = yesterdayText
            }
        } else if (currentDay < messageDay + 6) {
            result = getWeekdayName(messageCalendar[Calendar.DAY_OF_WEEK], context)
            result +=
                if (includeTime) {
                    // The leading space separates the weekday name from the time.
                    formatter.applyPattern(" $timePattern")
                    formatter.format(date)
                } else {
                    ""
                }
        } else {
            formatter.applyPattern(
                if (includeTime) "$mdText $timePattern" else mdText
            )
            result = formatter.format(date)
        }
        return result
    }

    /**
     * Empty, null or the literal text null give an empty string; otherwise appending three zeros
     * turns seconds into milliseconds, e.g. 1700000000 becomes 1700000000000, and text that is not
     * a whole number makes toLong throw NumberFormatException.
     */
    fun formatTimestamp(timestamp: String?, pattern: String?): String {
        if (timestamp == null || timestamp.isEmpty() || timestamp == "null") {
            return ""
        }
        // 构造日期格式化对象
        val dateFormat = SimpleDateFormat(
            if (pattern != null && pattern.isNotEmpty()) pattern
            else "yyyy-MM-dd HH:mm:ss"
        )
        // 将秒级时间戳转换为毫秒级
        val millis = (timestamp + "000").toLong()
        // 将日期对象格式化为字符串并返回
        return dateFormat.format(Date(millis))
    }

    /**
     * Gives whole hours only when hoursOption is 1, e.g. 135 minutes gives 2 through integer
     * division; any other option gives -1.
     */
    fun extractHours(durationInMinutes: Int, hoursOption: Byte): Int {
        return if (hoursOption == 1.toByte()) {
            durationInMinutes / 60
        } else {
            -1
        }
    }

    /**
     * Maps Calendar.SUNDAY through SATURDAY to localized names; any other number gives an empty
     * string.
     */
    fun getWeekdayName(weekday: Int, context: Context): String {
        return when (weekday) {
            Calendar.SUNDAY -> context.getString(R.string.week_sunday)
            Calendar.MONDAY -> context.getString(R.string.week_monday)
            Calendar.TUESDAY -> context.getString(R.string.week_tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.week_wednesday)
            Calendar.THURSDAY -> context.getString(R.string.week_thursday)
            Calendar.FRIDAY -> context.getString(R.string.week_friday)
            Calendar.SATURDAY -> context.getString(R.string.week_saturday)
            else -> ""
        }
    }
}
