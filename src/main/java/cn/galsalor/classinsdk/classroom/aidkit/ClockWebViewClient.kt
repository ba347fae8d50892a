/*
 * Once the clock page has loaded, calls its openClockSeter script with host.clockRemainingMillis,
 * so the page starts from the host's remaining time.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.webkit.WebView
import cn.galsalor.classinsdk.classroom.commonview.EOWebView

class ClockWebViewClient(
    private val host: ClassroomToolView,
    view: EOWebView
) : EOWebView.WeakWebViewClient(view) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        host.clockWebView!!.evaluateJavascript(
            "window.openClockSeter(" + host.clockRemainingMillis + ")", null
        )
    }
}
