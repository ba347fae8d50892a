/*
 * Receives the downloaded file list on the main thread and loads the matching award GIFs into the
 * owner's views: the language-specific award GIF goes into every reward view, and the reduce GIF
 * goes into every lost-award view. Shared state is read through owner.owner, the
 * DownloadFileHolder, and work stops as soon as DownloadFileHolder.released is set.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.app.Activity
import cn.galsalor.classinsdk.classroom.model.DownloadFileBean
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.classinsdk.loader.ClassInMediaLoader
import io.reactivex.functions.Consumer
import java.io.File

internal class AwardAnimationConsumer(private val owner: DownloadListCallback) : Consumer<List<DownloadFileBean>> {
    override fun accept(fileBeans: List<DownloadFileBean>?) {
        showAwardAnimation(fileBeans)
    }


    /**
     * 显示奖励动画
     */
    private fun showAwardAnimation(fileBeans: List<DownloadFileBean>?) {
        //根据语言版本判断 分别使用中英动画
        var fileName = "awardAnimation_ch.gif"
        val language = SettingsStore.getUniqueId()
        // Any value from SettingsStore.getUniqueId() that contains "en" picks the English GIF;
        // every other value keeps the Chinese default.
        if (language.contains("en")) {
            fileName = "awardAnimation_en.gif"
        }
        // A null list throws here, and entries whose names match neither GIF are skipped.
        for (i in fileBeans!!.indices) {
            if (fileBeans[i].name == fileName) {
                // The released check runs for each matching entry; once it is set, the whole
                // method returns and later entries are skipped too.
                if (DownloadFileHolder.released) {
                    return
                }
                val entrySet = owner.owner.rewardViews!!.entries
                for ((_, value) in entrySet) {
                    val context = owner.owner.context
                    // A view gets the GIF only while the context is an Activity that is neither
                    // destroyed nor finishing; any other context is skipped.
                    if (context != null && context is Activity && !context.isDestroyed && !context.isFinishing) {
                        ClassInMediaLoader.getInstance().displayGif(value, File(fileBeans[i].imageUrl))
                    }
                }
            } else if (fileBeans[i].name == "awardAnimation_reduce.gif") {

                if (DownloadFileHolder.released) {
                    return
                }
                val entrySet = owner.owner.lostAwardViews!!.entries
                for ((_, value) in entrySet) {
                    val context = owner.owner.context
                    if (context != null && context is Activity && !context.isDestroyed && !context.isFinishing) {
                        ClassInMediaLoader.getInstance().displayGif(value, File(fileBeans[i].imageUrl))
                    }
                }
            }
        }
    }
}
