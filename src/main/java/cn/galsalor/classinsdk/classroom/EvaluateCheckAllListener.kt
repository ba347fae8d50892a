package cn.galsalor.classinsdk.classroom

import android.widget.CompoundButton

/**
 * The select-all box checks or clears every student in the list, then redraws it.
 */
internal class EvaluateCheckAllListener(private val activity: EvaluateActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.students?.forEach { it.isChecked = isChecked }
        activity.adapter?.notifyDataSetChanged()
        ButtonBackgroundUpdater(activity).onCheckChanged(isChecked)
    }
}
