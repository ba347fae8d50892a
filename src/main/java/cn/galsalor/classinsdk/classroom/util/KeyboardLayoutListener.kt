/*
 * On each layout pass, treats the part of the root view's height that the window's visible frame
 * does not cover as keyboard height, and flips the shared detector state. The listener is notified
 * only when visibility actually changes.
 */
package cn.galsalor.classinsdk.classroom.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

internal class KeyboardLayoutListener(private val detector: SoftKeyboardDetector, private val view: View) : OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        val screenHeight = view.rootView.height
        // E.g. a root 1920 tall and a visible frame 1200 tall give 720, above the threshold of
        // 100, so the keyboard counts as open.
        val keypadHeight = screenHeight - (r.bottom - r.top)
        if (keypadHeight > SoftKeyboardDetector.THRESHOLD) {
            if (detector.isVisible == false) {
                detector.isVisible=true
                detector.listener?.onVisibilityChanged(true)
            }
        } else {
            if (detector.isVisible) {
                detector.isVisible=false
                detector.listener?.onVisibilityChanged(false)
            }
        }
    }
}
