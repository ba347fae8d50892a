/*
 * Reports a tap on a document row to the adapter's listener with the item and the holder's
 * adapterPosition, read when the tap happens rather than at bind time.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class DocumentClickListener(private val adapter: DocumentSwitchAdapter, private val holder: DocumentSwitchAdapter.DocumentViewHolder) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        adapter.listener!!.onDocumentSelected(adapter.data!![holder.adapterPosition], holder.adapterPosition)

    }
}
