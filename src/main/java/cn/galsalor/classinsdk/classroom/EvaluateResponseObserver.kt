/*
 * Handles the result of an evaluation request: errno 1 counts as success and finishes the
 * activity, any other errno shows the server's error text in a toast, and stream errors are only
 * logged.
 */
package cn.galsalor.classinsdk.classroom

import android.widget.Toast
import cn.galsalor.classin.logger.EOLogger
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EvaluateResponseObserver internal constructor(private val activity: EvaluateActivity) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(o: Any) {
        // The as-cast throws ClassCastException for any item that is not a BaseResponse.
        handleResponse(o as BaseResponse<*>)
    }

    override fun onError(e: Throwable) {
        EOLogger.e(e)
    }

    override fun onComplete() {

    }

    fun handleResponse(value: BaseResponse<*>) {
        if (value.errorInfo.errno == 1) {
            activity.finish()
        } else {
            Toast.makeText(activity, value.errorInfo.error, Toast.LENGTH_SHORT).show()
        }
    }
}
