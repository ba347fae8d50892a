package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.adapter.StudentCommentAdapter

/**
 * The batch evaluation button is live only while two or more students are checked; its background
 * shows which.
 */
internal class ButtonBackgroundUpdater(private val activity: EvaluateActivity) : StudentCommentAdapter.OnCheckChangeListener {
    override fun onCheckChanged(checked: Boolean) {
        val enabled = activity.hasMultipleChecked()
        activity.beatButton?.isEnabled = enabled
        activity.beatButton?.setBackgroundResource(if (enabled) R.drawable.bg_btn_blue else R.drawable.bg_btn_gray)
    }
}
