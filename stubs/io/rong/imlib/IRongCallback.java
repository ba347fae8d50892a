/* Stand-in for the Rong IM SDK (IMLib): not the real library; an in-memory stand-in for the IM cloud, local to this process. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

/** Callbacks of the IM client. */
public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
