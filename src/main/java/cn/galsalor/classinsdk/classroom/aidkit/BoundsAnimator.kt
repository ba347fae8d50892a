/*
 * Moves a view in step with the animation's Float fraction t while keeping its width and height.
 * For example, startLeft 100, leftDelta 50 and startRight 200 at t 0.5 give left 125 and right
 * 225, a width of 100.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

/** Moves the view's bounds: left/right shift by leftDelta, top/bottom by topDelta. */
class BoundsAnimator(
    private val startLeft: Int,
    private val leftDelta: Int,
    private val startTop: Int,
    private val topDelta: Int,
    private val startRight: Int,
    private val startBottom: Int,
    private val view: View?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = animation.animatedValue as Float
        val left = (startLeft + leftDelta * t).toInt()
        val top = (startTop + topDelta * t).toInt()
        val right = (startRight + leftDelta * t).toInt()
        val bottom = (startBottom + topDelta * t).toInt()
        // New params are built on each frame with zero right and bottom margins.
        val lp = FrameLayout.LayoutParams(right - left, bottom - top)
        lp.setMargins(left, top, 0, 0)
        view!!.layoutParams = lp
    }
}
