/*
 * Holds keyboard visibility state and a listener; attachTo registers a layout listener on the
 * view, and that listener updates isVisible and calls back on each change.
 */
package cn.galsalor.classinsdk.classroom.util

import android.view.View

class SoftKeyboardDetector {
    internal var listener: OnVisibilityChangedListener? = null
        private set
    /**
     * Starts false, so no callback fires until the keyboard first appears.
     */
    var isVisible: Boolean = false

    interface OnVisibilityChangedListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    fun attachTo(view: View?): SoftKeyboardDetector {
        view!!.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this, view))
        return this
    }

    fun setListener(listener: OnVisibilityChangedListener): SoftKeyboardDetector {
        this.listener = listener
        return this
    }

    companion object {
        // Minimum hidden height in pixels that counts as an open keyboard
        internal var THRESHOLD = 100
            private set
    }
}
