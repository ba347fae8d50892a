/*
 * Handles the text of the download list. It parses the text into the holder's downloadFiles and
 * deletes cached files whose saved md5 differs from the new one. It then starts an Rx chain that
 * downloads on an io thread through DownloadFilesMapper and shows GIFs on the main thread through
 * AwardAnimationConsumer; the chain's disposable is stored on the holder.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.classin.logger.EOLogger
import cn.galsalor.classinsdk.classroom.download.TextCallback
import cn.galsalor.classinsdk.classroom.model.DownloadFileBean
import cn.galsalor.classinsdk.classroom.util.FileUtils
import cn.galsalor.classinsdk.common.SettingsStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DownloadListCallback internal constructor(internal val owner: DownloadFileHolder) : TextCallback
{
    override fun onText(fileContent: String) {
        owner.downloadFiles = DownloadFileBean.parseFile(fileContent)
        // A null parse result ends here, and no download is started.
        if (owner.downloadFiles == null) return
        //读取是否修改过
        for (i in owner.downloadFiles!!.indices) {
            val loadDownloadFileBean = SettingsStore.loadDownloadFileBean(owner.downloadFiles!![i].name)
            // For example, a saved md5 A and a new md5 B delete the old file at the saved
            // imageUrl; a name with no saved bean is left alone.
            if (loadDownloadFileBean != null && loadDownloadFileBean.md5 != owner.downloadFiles!![i].md5) {
                //删除旧的文件
                FileUtils.deleteFile(loadDownloadFileBean.imageUrl)
            }
        }
        // fromArray emits the list as a single item, so the mapper runs once for the whole list.
        owner.downloadDisposable = Observable.fromArray(owner.downloadFiles!!)
                .flatMap(DownloadFilesMapper(this))
                .subscribeOn(Schedulers.io()) //在子线程调用
                .observeOn(AndroidSchedulers.mainThread()) //在主线程回调
                .subscribe(AwardAnimationConsumer(this))
    }

    // Failures are only logged and are not retried.
    override fun onFailure(errorText: String) {
        EOLogger.d(errorText)
    }

    override fun onComplete() {

    }
}
