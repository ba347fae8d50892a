/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.autoburry;

/** Analytics hooks the app calls after a click, a show or a page change; the stand-in only receives them. */
public final class VdsAgent {
    private VdsAgent() {
    }

    /**
     * Arguments are never read or kept, so any count or null passes and nothing is tracked; the
     * library's agent turns such calls into analytics events.
     */
    public static void onClick(Object... arguments) {
    }

    public static void handleClickResult(Boolean handled) {
    }

    public static void loadUrl(Object... arguments) {
    }

    public static void onCheckedChanged(Object... arguments) {
    }

    public static void onFocusChange(Object... arguments) {
    }

    public static void onFragmentHiddenChanged(Object... arguments) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentTransactionReplace(Object... arguments) {
    }

    public static void onItemClick(Object... arguments) {
    }

    public static void onLocationChanged(Object... arguments) {
    }

    public static void onMenuItemClick(Object... arguments) {
    }

    public static void onNewIntent(Object... arguments) {
    }

    public static void onOptionsItemSelected(Object... arguments) {
    }

    public static void onProgressChangedStart(Object... arguments) {
    }

    public static void onProgressChangedEnd(Object... arguments) {
    }

    public static void onStopTrackingTouch(Object... arguments) {
    }

    public static void setFragmentUserVisibleHint(Object... arguments) {
    }

    public static void setWebChromeClient(Object... arguments) {
    }

    public static void showAsDropDown(Object... arguments) {
    }

    public static void showAtLocation(Object... arguments) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showDialogFragment(Object... arguments) {
    }

    public static void showToast(Object toast) {
    }
}
