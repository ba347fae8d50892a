package cn.galsalor.classinsdk.classroom

import cn.galsalor.classin.logger.EOLogger
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import cn.galsalor.classinsdk.classroom.model.TeacherCommment
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The student's earlier comment on the teacher opens the evaluation dialog, filled with it; with
 * none, the dialog opens empty.
 */
internal class TeacherCommentObserver(private val activity: EvaluateActivity) : Observer<BaseResponse<TeacherCommment>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: BaseResponse<TeacherCommment>) {
        activity.showBeatDialog(response.data ?: TeacherCommment())
    }

    override fun onError(e: Throwable) {
        EOLogger.e(e)
        activity.showBeatDialog(TeacherCommment())
    }

    override fun onComplete() {
    }
}
