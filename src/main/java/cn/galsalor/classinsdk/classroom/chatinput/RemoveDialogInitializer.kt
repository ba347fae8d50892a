/*
 * Builds the custom view of the remove-classroom alert. It inflates the layout and sizes a seek
 * bar from the time left in the class. It keeps a hint text in step with the bar. When OK is
 * tapped, it sends an operation carrying the chosen value times 60 and then dismisses the dialog.
 * The dialog is not passed in directly but read from dialogRef inside the OK handler, so the
 * caller must fill that reference before the button can be tapped.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.util.DateFormatter
import cn.galsalor.classinsdk.classroom.util.ServerClock
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.CrBaseOperation

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.AlertBuilder

/**
 * classId goes into the operation sent on OK; host supplies the context and the room info the time
 * limit is derived from.
 */
class RemoveDialogInitializer(private val host: ClassRoomRosterWindow,
                              private val classId: Long,
                              private val dialogRef: Ref.ObjectRef<DialogInterface>) {
    /**
     * Meant to be used as the body of an AlertBuilder; it only sets customView and does not show
     * the dialog.
     */
    fun buildDialog(receiver: AlertBuilder<out DialogInterface>) {
        // Held in a Ref so the seek-bar and OK listeners below can reach the inflated view.
        val inflate = Ref.ObjectRef<View>()
        //自定义dialog控件的样式
        inflate.element = LayoutInflater.from(host.context).inflate(R.layout.custom_dialog_remove_classroom, null)

        // The input is the class length minus the seconds elapsed since its start on the server
        // clock. For example, length 3600, start 1000 and now 2800 give 1800. The result serves as
        // the bar's maximum and as the minute count shown.
        val totalTimeMinutes = DateFormatter.extractHours(
                host.roomInfo!!.classInfo.prelectTimeLength - (ServerClock.getInstance().currentTimeSeconds() - host.roomInfo!!.classInfo.startTime),
                1.toByte()
        )

        //总时间超过5分钟时时间从5分钟开始
        if (totalTimeMinutes > 5) {
            // With more than 5 left, the bar opens at 5 and the hint shows 5. For example, max 20
            // gives progress 5.
            inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.max = totalTimeMinutes
            inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.progress = 5
            inflate.element!!.findViewById<TextView>(R.id.tv_dialog_remove_hint)!!.text = host.context.getString(R.string.class_room_remove_room, 5)
        } else {
            // Otherwise the bar opens at 0 with the one-time hint.
            inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.max = totalTimeMinutes
            inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.progress = 0
            inflate.element!!.findViewById<TextView>(R.id.tv_dialog_remove_hint)!!.text = host.context.getString(R.string.class_room_remove_room_one_time)
        }

        // The listener is attached after the initial progress is set, which is why the hint text
        // is filled in by hand above.
        inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 switches back to the one-time text, so dragging to the left end
                // matches the short-class starting state.
                if (progress > 0) {
                    inflate.element!!.findViewById<TextView>(R.id.tv_dialog_remove_hint)!!.text = host.context.getString(R.string.class_room_remove_room, progress)
                } else {
                    inflate.element!!.findViewById<TextView>(R.id.tv_dialog_remove_hint)!!.text = host.context.getString(R.string.class_room_remove_room_one_time)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            @Instrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only reports the gesture to the analytics agent.
                VdsAgent.onStopTrackingTouch(this, seekBar)
            }
        })

        inflate.element!!.findViewById<Button>(R.id.btn_ok)!!.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                // Uses the SDK-wide lesson, course and school ids plus this classId, with type
                // byte 1. The value sent is the bar progress times 60, so progress 5 sends 300.
                val classRoomBaseOperation = CrBaseOperation(SdkConfig.lessonId, SdkConfig.courseId, SdkConfig.schoolId, classId, 1.toByte())
                //腾出教室
                LogicHub.media.sendOperationWithValue(LogicHub.core.msgEngine, classRoomBaseOperation, inflate.element!!.findViewById<SeekBar>(R.id.sb_dialog_remove_time)!!.progress * 60)

                // If the caller has not yet stored the dialog in dialogRef, this throws the same
                // exception as an unset lateinit property.
                val dialog = dialogRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")
                dialog.dismiss()
            }
        })

        // The inflated view becomes the alert's entire content.
        receiver.customView = inflate.element!!
    }
}
