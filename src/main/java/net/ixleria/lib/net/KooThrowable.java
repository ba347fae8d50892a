package net.ixleria.lib.net;

import retrofit2.Call;

/**
 * A transport failure together with the call it broke, so the request can be reported with it.
 */
public class KooThrowable extends Throwable {
    private final Call<?> call;

    public KooThrowable(Call<?> call, Throwable cause) {
        super(cause);
        this.call = call;
    }

    public Call<?> getCall() {
        return call;
    }
}
