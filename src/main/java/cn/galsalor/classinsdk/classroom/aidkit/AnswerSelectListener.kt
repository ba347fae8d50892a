/*
 * Toggles a tapped answer option, then refreshes the list and the submit state. Taps are ignored
 * while the button shows the repeat string or starts with the class_room_grip_answer_my string.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.adapter.AnswerSelectAdapter
import cn.galsalor.classinsdk.classroom.model.AnswerSelect

class AnswerSelectListener(private val host: ClassroomToolView) : AnswerSelectAdapter.OnSelectClickListener {

    override fun onItemSelected(position: Int, data: MutableList<AnswerSelect>?) {
        val buttonText = host.answerButton!!.text.toString()
        if (buttonText == host.mContext.getString(R.string.class_room_grip_answer_repeat) ||
            buttonText.startsWith(host.mContext.getString(R.string.class_room_grip_answer_my))
        ) {
            return
        }
        // data must be non-null and position in range, or this line throws.
        data!![position].isSelect = !data[position].isSelect
        host.answerAdapter!!.notifyDataSetChanged()
        host.updateSubmitStateFor(data)
    }
}
