/*
 * Shows one row per StudentComment with its name, attendance, award count, stars, comment text and
 * a checkbox. Row widgets write back into the same objects: the checkbox through
 * CommentCheckedListener and the rating through CommentRatingListener. A tap on the comment text
 * goes to StudentCommentClickListener, which opens the evaluation dialog. The list is fixed at
 * construction, and edits to its items show only after notifyDataSetChanged.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import cn.galsalor.classin.logger.EOLogger
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.model.StudentComment
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.classroom.widget.RatingBar

class StudentCommentAdapter(internal val context: Context, private val comments: List<StudentComment>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set through setOnCheckChangeListener; it gets only the new checked state, not which row
     * changed.
     */
    var checkListener: OnCheckChangeListener? = null
        private set

    override fun getItemCount(): Int {
        return comments?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as StudentCommentViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentCommentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false)
        return StudentCommentViewHolder(view)
    }

    fun setOnCheckChangeListener(onCheckInterface: OnCheckChangeListener) {
        checkListener = onCheckInterface
    }

    fun bindItem(holder: StudentCommentViewHolder, position: Int) {
        EOLogger.d("")
        val comment = comments!![position]
        holder.nameView.text = comment.userNick
        val color: Int
        // An online value of 1 gives the class_evaluate_yes label and white text; any other value,
        // for example 0, gives class_evaluate_no and the green color.
        if (comment.online.toInt() == 1) {
            holder.attendanceView.text = context.getString(R.string.class_evaluate_yes)
            color = context.getResources().getColor(android.R.color.white)
        } else {
            color = context.getResources().getColor(R.color.green_button_enabled_color)
            holder.attendanceView.text = context.getString(R.string.class_evaluate_no)
        }
        holder.nameView.setTextColor(color)
        holder.attendanceView.setTextColor(color)
        holder.awardView.setTextColor(color)
        holder.commentView.text = comment.comment
        // The old listener is removed before isChecked is restored. Otherwise a recycled row would
        // fire the previous comment's listener, write the state into the wrong StudentComment and
        // notify the outside listener.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = comment.isChecked
        // A blank comment gets its own background color, so rows without an evaluation stand out.
        val commentbg: Int = if (StringUtils.isBlank(comment.comment))
            context.getResources().getColor(R.color.class_room_evaluate_no_comment_bg)
        else
            context.getResources().getColor(R.color.class_room_evaluate_comment_bg)
        holder.commentView.setBackgroundColor(commentbg)
        holder.checkBox.setOnCheckedChangeListener(CommentCheckedListener(this, comment))
        // The listener is attached before setStar. If setStar reports the change, it only writes
        // starNum's own value back.
        holder.ratingBar.setOnRatingChangeListener(CommentRatingListener(comment))
        holder.ratingBar.setStar(comment.starNum.toFloat())
        // Concatenating with a string keeps the number from reaching setText(Int), which would
        // treat it as a resource id.
        holder.awardView.text = "" + comment.awardNum
        // A new listener per bind holds this row's comment for the dialog.
        holder.commentView.setOnClickListener(StudentCommentClickListener(this, comment))
    }

    inner class StudentCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val checkBox: CheckBox
        val attendanceView: TextView
        val awardView: TextView
        val ratingBar: RatingBar
        val commentView: TextView

        init {
            nameView = itemView.findViewById<TextView>(R.id.tv_evaluate_student_name)!!
            checkBox = itemView.findViewById<CheckBox>(R.id.cb__evaluate_select)!!
            attendanceView = itemView.findViewById<TextView>(R.id.tv_evaluate_attendance)!!
            awardView = itemView.findViewById<TextView>(R.id.tv_evaluate_award)!!
            ratingBar = itemView.findViewById<RatingBar>(R.id.rb_evaluate)!!
            commentView = itemView.findViewById<TextView>(R.id.tv_evaluate_comment)!!
        }
    }

    interface OnCheckChangeListener {
        fun onCheckChanged(checked: Boolean)
    }
}
