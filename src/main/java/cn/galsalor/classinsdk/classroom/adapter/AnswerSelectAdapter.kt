/*
 * Shows answer options as a list, each option a byte drawn as one character, with a selected flag
 * kept in each AnswerSelect. setSelectData builds the option list, selectValues marks options that
 * match given answers, getSelectedValues collects the marked bytes, and clearSelection unmarks all
 * and redraws. Taps go through AnswerSelectClickListener to the registered OnSelectClickListener,
 * which gets the position and the shared list; the adapter itself does not change the flags on a
 * tap. setSelectData must run before bindItem, getSelectedValues or clearSelection, since these
 * dereference selects with !!.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.model.AnswerSelect

class AnswerSelectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var selects: MutableList<AnswerSelect>? = null
    internal var clickListener: OnSelectClickListener? = null
    override fun getItemCount(): Int {
        return selects?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as AnswerSelectViewHolder, position)
    }

    /**
     * A null array leaves the previous list untouched, while any other array, even an empty one,
     * replaces it. notifyDataSetChanged is not called here.
     */
    fun setSelectData(bytes: ByteArray?) {
        bytes?.let {
            selects = ArrayList(bytes.size)
        }
        // The elvis return ends the method when bytes is null, after the let above skipped
        // creating a list.
        for (byte in bytes ?: return) {
            val select = AnswerSelect()
            select.selects = byte
            selects!!.add(select)
        }

    }

    /**
     * Bytes come back in list order, so options A, B, C with C and A marked give [A, C]. It
     * returns null rather than an empty array when nothing is marked.
     */
    fun getSelectedValues(): ByteArray? {
        val temp: MutableList<Byte> = ArrayList()
        for (i in 0..selects!!.size - 1) {
            if (selects!![i].isSelect) {
                temp.add(selects!![i].selects)
            }
        }
        if (temp.size == 0) {
            return null
        }
        val result = ByteArray(temp.size)
        for (i in temp.indices) {
            result[i] = temp[i]
        }

        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerSelectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_selects, parent, false)
        return AnswerSelectViewHolder(view)
    }

    fun setOnSelectClickListener(clickListener: OnSelectClickListener) {
        this.clickListener = clickListener
    }

    fun bindItem(holder: AnswerSelectViewHolder, position: Int) {
        val select = selects!![position]
        // The byte is shown as its character code, so 65 shows "A".
        holder.textView.text = "" + select.selects.toChar()
        if (select.isSelect) {
            holder.textView.background = context.getDrawable(R.drawable.class_room_tool_option_select)
        } else {
            holder.textView.background = context.getDrawable(R.drawable.class_room_tool_option_unselect)
        }
        // Each bind makes a new listener holding the position at bind time.
        holder.textView.setOnClickListener(AnswerSelectClickListener(this, position))
    }

    /**
     * Only sets flags and never clears them, so earlier marks stay. Answers with no matching
     * option are ignored, and break marks only the first option with a given value. It does not
     * redraw.
     */
    fun selectValues(answers: ByteArray?) {
        if (answers == null || selects == null) {
            return
        }

        for (i in 0..answers.size - 1) {
            for (j in 0..selects!!.size - 1) {
                if (answers[i] == selects!![j].selects) {
                    selects!![j].isSelect = true
                    break
                }
            }
        }

    }

    fun clearSelection() {
        for (i in 0..selects!!.size - 1) {
            if (selects!![i].isSelect) {
                selects!![i].isSelect = false
            }
        }
        notifyDataSetChanged()

    }

    inner class AnswerSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView as TextView
        }
    }

    interface OnSelectClickListener {
        fun onItemSelected(pos: Int, select: MutableList<AnswerSelect>?)
    }
}
