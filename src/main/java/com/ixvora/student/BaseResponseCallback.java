/*
 * Adapts NetRequestListener to the app's response envelope. onRequestSuccess parses a raw String
 * body as JSON to read its code, reads the code of a BaseResponseMode through getCode(), and calls
 * the subclass's requestSuccess only for accepted codes. Any other outcome becomes an
 * IxleriaException passed to requestError, which forwards it to onRequestError and then logs it
 * and reports it through BuglyInitializer. Subclasses implement requestSuccess and onRequestError;
 * onRequestPre and onRequestComplete are empty by default.
 */
package com.ixvora.student;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.upgrade.BuglyInitializer;

import net.ixleria.lib.net.KooThrowable;
import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetRequestListener;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public abstract class BaseResponseCallback<M> implements NetRequestListener<M>
{

    @Override
    public void onRequestPre() {

    }

    /**
     * Called only for a response whose code was accepted; for String bodies it receives the raw
     * string, not the parsed JSON.
     */
    public abstract void requestSuccess(M m);


    @Override
    public void onRequestSuccess(M m) {
        if (m instanceof String) {
            handleString(m);
            return;
        }

        // Any other type, including null, is reported as an error with code -111.
        if (!(m instanceof BaseResponseMode)) {
            IxleriaException exception = new IxleriaException(-111, "类型转换错误");
            requestError(exception);
            return;
        }

        BaseResponseMode baseResponse = (BaseResponseMode) m;

        // Codes 0 and 9772 both count as success. Code 9708 is posted as an event on RxBus
        // instead, so neither requestSuccess nor requestError runs for it.
        if ((baseResponse.getCode() == 0)
                || (baseResponse.getCode() == 9772)) {
            requestSuccess(m);
        } else if (baseResponse.getCode() == 9708) {
            RxBus.getInstance().post(9708);
        } else {
            IxleriaException exception = new IxleriaException(baseResponse.getCode(), baseResponse.getMessage());
            requestError(exception);
        }
    }

    private void handleString(M m) {
        String s = (String) m;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt returns 0 when "code" is missing or not numeric, so a JSON object without a
            // code is treated as success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                requestSuccess(m);
            } else {
                String message = jsonObject.optString("message");
                IxleriaException ixleriaException = new IxleriaException(code, "操作失败:" + message);
                requestError(ixleriaException);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object goes straight to onRequestError, bypassing
            // requestError and therefore its logging and crash report.
            onRequestError(new IxleriaException("操作失败:" + e.toString()));
        }
    }

    @Override
    public void requestError(IxleriaException e) {
        onRequestError(e);
        postCatch(e);
    }

    /**
     * With no cause, only the exception itself is logged and reported. With a cause, the method
     * tries to recover the failed request's description from an HttpException or a KooThrowable
     * and adds it to the log and the report; if that extraction throws, the description stays
     * empty.
     */
    private void postCatch(IxleriaException e) {
        if (e == null) return;
        if (e.getCause() == null) {
            Logger.logError("requestError", "exception:" + e.toString());
            BuglyInitializer.reportCaughtException(new Exception(e));
        } else {
            String requestStrInfo = "";
            try {
                if (e.getCause() instanceof HttpException) {
                    HttpException exception = (HttpException) e.getCause();
                    if (exception.response() != null && exception.response().raw() != null) {
                        Request requestBody = exception.response().raw().request();
                        if (requestBody != null) {
                            requestStrInfo = requestBody.toString();
                        }
                    }
                } else if (e.getCause() instanceof KooThrowable) {
                    KooThrowable throwable = (KooThrowable) e.getCause();
                    Call call = throwable.getCall();
                    Request requestBody = call.request();
                    if (call != null && requestBody != null) {
                        requestStrInfo = requestBody.toString();
                    }
                }
            } catch (Exception temp) {
            }
            Logger.logError("requestError", "exception:" + e.getCause().toString() + "--requestStrInfo:" + requestStrInfo);
            // The report message is the request text, with the IxleriaException as its cause.
            BuglyInitializer.reportCaughtException(new Exception(requestStrInfo, e));
        }
    }

    @Override
    public void onRequestComplete() {

    }
}
