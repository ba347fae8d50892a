package net.ixleria.lib.net;

import retrofit2.Call;
import retrofit2.Callback;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import retrofit2.Response;

/**
 * Hands the result of an enqueued call to the listener: a 2xx body as success, any other status as
 * an error carrying that status, a transport failure as an error whose cause is a KooThrowable.
 */
class RequestCallback<M> implements Callback<M> {
    private final RequestListener listener;

    RequestCallback(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<M> call, Response<M> response) {
        if (response.isSuccessful() && response.body() != null) {
            listener.onRequestSuccess(response.body());
        } else if (response.isSuccessful()) {
            listener.requestError(new IxleriaException("操作失败"));
        } else {
            listener.requestError(new IxleriaException(response.code(), "网络服务异常:code:" + response.code(),
                    new HttpException(response)));
        }
        listener.onRequestComplete();
    }

    @Override
    public void onFailure(Call<M> call, Throwable t) {
        listener.requestError(new IxleriaException("网络异常,请检查网络连接10000", new KooThrowable(call, t)));
        listener.onRequestComplete();
    }
}
