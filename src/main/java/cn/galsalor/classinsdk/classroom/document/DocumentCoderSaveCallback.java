/*
 * Receives the code text returned by a web view script, strips its outer quotes, converts it and
 * submits it for the current login and file on an IO thread. It then shows a success or failure
 * toast on the main thread. The subscription is kept in the coder view's disposable field.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.webkit.ValueCallback;
import android.widget.Toast;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.common.text.TextConverter;
import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;
import cn.galsalor.classinsdk.classroom.api.ClassRoomRequests;

import com.growingio.android.sdk.autoburry.VdsAgent;

class DocumentCoderSaveCallback implements ValueCallback<String> {
    final DocumentCoderView target;

    DocumentCoderSaveCallback(DocumentCoderView documentCoderView) {
        this.target = documentCoderView;
    }

    @Override
    public void onReceiveValue(String value) {
        saveCode(value);
    }

    /**
     * For example, "\"abc\"" becomes abc. value must have at least two characters, or substring
     * throws.
     */
    public void saveCode(String value) {
        // the script result arrives wrapped in quotes
        target.disposable = ClassRoomRequests.getInstance().submitClassInfo(target.loginId, target.getFileID(),
                TextConverter.convert(value.substring(1, value.length() - 1))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(DocumentCoderSaveCallback.this::showSaveResult, DocumentCoderSaveCallback::printError);
    }

    private void showSaveResult(BaseResponse response) throws Exception {
        EOLogger.i("document", response.getErrorInfo().toString());
        // Only errno 1 counts as success; any other errno shows the failure toast.
        if (response.getErrorInfo().getErrno() == 1) {
            Toast toast = Toast.makeText(target.getContext(),
                    target.getContext().getString(R.string.class_room_code_view_save_success), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Toast toast = Toast.makeText(target.getContext(),
                    target.getContext().getString(R.string.class_room_code_view_save_failed), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Request errors are only printed; no toast is shown when the request itself fails.
     */
    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
