/*
 * Picks a two-letter language code from stored settings and shifts millisecond times by minutes.
 */
package cn.galsalor.classinsdk.classroom.util

import cn.galsalor.classinsdk.common.SettingsStore
import java.util.Date
import java.util.Locale

object LanguageUtil {
    fun getLanguageCode(): String {
        return if (SettingsStore.getUniqueId() == Locale.ENGLISH.language) {
            "en"
        } else {
            "zh"
        }
    }

    /**
     * 在指定的时间上加分钟
     */
    fun addMinutes(time: Long, minute: Long): Long {
        // Each minute adds 60000 ms, so 5 minutes adds 300000.
        return Date(time).time + minute * 60 * 1000
    }
}
