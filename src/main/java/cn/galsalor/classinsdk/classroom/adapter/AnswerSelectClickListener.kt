/*
 * Forwards a tap on an option to the adapter's OnSelectClickListener, if any, with its bind-time
 * position and the adapter's current list, after reporting the click to VdsAgent.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class AnswerSelectClickListener(private val adapter: AnswerSelectAdapter, private val position: Int) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (adapter.clickListener != null) {
            adapter.clickListener!!.onItemSelected(position, adapter.selects)
        }
    }
}
