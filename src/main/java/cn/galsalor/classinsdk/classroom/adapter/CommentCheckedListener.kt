/*
 * Stores a checkbox's new state in the bound StudentComment, then passes only the boolean to the
 * adapter's OnCheckChangeListener, if one is set. The comment is updated first, so a listener that
 * reads the list sees the new state. StudentCommentAdapter detaches this listener before it
 * restores a recycled row's checkbox.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.widget.CompoundButton
import cn.galsalor.classinsdk.classroom.model.StudentComment
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CommentCheckedListener(private val adapter: StudentCommentAdapter, private val comment: StudentComment) : CompoundButton.OnCheckedChangeListener {
    @Instrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked)
        comment.isChecked = isChecked
        if (adapter.checkListener != null) {
            adapter.checkListener!!.onCheckChanged(isChecked)
        }
    }
}
