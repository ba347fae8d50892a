package net.ixleria.lib.net;

/**
 * The listener type the app's callbacks implement.
 */
public interface NetRequestListener<M> extends RequestListener<M> {
}
