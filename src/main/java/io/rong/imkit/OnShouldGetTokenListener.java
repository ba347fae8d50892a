/*
 * Callback that asks the caller for a new token after connect rejects one.
 */
package io.rong.imkit;

/**
 * 融云token错误导致连接失败时的回调
 */
public interface OnShouldGetTokenListener {

    void getToken();
}
