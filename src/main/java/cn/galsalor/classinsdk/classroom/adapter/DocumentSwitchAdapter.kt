/*
 * Lists whiteboard documents (CodeLanguage items) by name and gives the row at selectedPosition a
 * dark background, leaving the others transparent. Taps go through DocumentClickListener to the
 * DocumentSwitchListener. selectedPosition is private and is set only by its initializer.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.document.switchover.CodeLanguage

/**
 * 白板文件切换适配器
 */
class DocumentSwitchAdapter(context: Context, internal var data: List<CodeLanguage>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the highlighted row, starting at 0.
     */
    private var selectedPosition = 0
    private val context: Context
    /**
     * Assigned through setOnDocumentSwitchListener. It must be set before any tap, because
     * DocumentClickListener dereferences it with !!.
     */
    var listener: DocumentSwitchListener? = null
        private set
    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        // Throws if data is null, unlike StudentCommentAdapter, which returns 0.
        return data!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as DocumentViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_cm_document_switchover, parent, false)
        return DocumentViewHolder(view)
    }

    fun setOnDocumentSwitchListener(listener: DocumentSwitchListener) {
        this.listener = listener
    }

    fun bindItem(holder: DocumentViewHolder, position: Int) {
        val textView = holder.nameView
        textView.setText(data!![position].name)
        if (selectedPosition == position) {
            // The else branch must reset the color, because recycled holders would otherwise keep
            // a previous row's highlight. The ARGB value "#00000000" is fully transparent.
            holder.nameView.setBackgroundColor(Color.parseColor("#ff282a2e"))
        } else {
            holder.nameView.setBackgroundColor(Color.parseColor("#00000000"))
        }
        // Passing the holder, not the position, lets the click use the row's current position
        // after moves.
        holder.nameView.setOnClickListener(DocumentClickListener(this, holder))
    }

    inner class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView

        init {
            this.nameView = itemView.findViewById<TextView>(R.id.item_cm_document_sw_text)!!
        }
    }
}
