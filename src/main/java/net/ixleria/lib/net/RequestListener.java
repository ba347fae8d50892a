package net.ixleria.lib.net;

/**
 * Callbacks of one request made through NetworkManager. requestError is the failure the library
 * reports; an implementation routes it on to onRequestError.
 */
public interface RequestListener<M> {
    void onRequestPre();

    void onRequestSuccess(M m);

    void requestError(IxleriaException e);

    void onRequestError(IxleriaException e);

    void onRequestComplete();
}
