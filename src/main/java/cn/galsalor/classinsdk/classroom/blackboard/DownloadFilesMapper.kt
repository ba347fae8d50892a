/*
 * Runs on the io scheduler as the flatMap step of the download chain. It downloads each entry of
 * the holder's downloadFiles, rewrites that entry's imageUrl to the local path, saves the bean by
 * name in SettingsStore, and then emits the whole list once.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.classinsdk.classroom.model.DownloadFileBean
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.classinsdk.loader.ClassInMediaLoader
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

internal class DownloadFilesMapper(private val owner: DownloadListCallback) : Function<List<DownloadFileBean>, Observable<List<DownloadFileBean>>> {
    /**
     * The incoming list t is not read; the holder's own list is walked and changed in place.
     */
    override fun apply(t: List<DownloadFileBean>): Observable<List<DownloadFileBean>> {
        for (f in owner.owner.downloadFiles!!) {
            var file: File? = null
            try {
                file = ClassInMediaLoader.getInstance().downloadFile(owner.owner.context, f.imageUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A failed download leaves that entry's imageUrl unchanged and saves nothing for it.
            if (file != null) {
                f.imageUrl = file.absolutePath
                SettingsStore.saveDownloadFileBean(f.name, f)
            }
        }
        return Observable.fromArray(owner.owner.downloadFiles)
    }
}
