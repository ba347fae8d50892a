/*
 * After the dice page loads, shows the stored target number through diceBoxNumber, with a false
 * second argument that the roll path does not pass.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.webkit.WebView
import cn.galsalor.classinsdk.classroom.commonview.EOWebView

class DiceWebViewClient(
    private val host: ClassroomToolView,
    view: EOWebView
) : EOWebView.WeakWebViewClient(view) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        host.eoWebView.evaluateJavascript(
            "myDicBox.diceBoxNumber(" + host.diceInfo!!.targetNumber + ",false)", null
        )
    }
}
