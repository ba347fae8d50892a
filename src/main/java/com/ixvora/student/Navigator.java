/*
 * Navigation and UI calls a screen makes without touching Android APIs directly: toasts, the
 * toolbar title, activity starts with extras, result codes or a login gate, and web pages.
 */
package com.ixvora.student;

import android.os.Bundle;

public interface Navigator
{

    void showToast(String message);
    void openWebView(String url, String title, boolean isShowToolbar, int requestCode);
    void openWebViewWithH5Title(String url, boolean isShowToolbar, boolean isShowH5Title);

    void startActivity(Class<?> activity);
    void startActivityWithExtras(Class<?> activity, Bundle bundle);
    void startActivityForResult(Class<?> activity, int requestCode);
    void startActivityForResultWithExtras(Class<?> activity, int requestCode, Bundle bundle);
    void startActivityIfLoggedIn(Class<?> activity, Bundle bundle);

    void setToolbarTitle(String title);
}
