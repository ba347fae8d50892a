package cn.galsalor.classinsdk.classroom

import android.view.View
import android.widget.CheckBox
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.blackboard.RightMenuView
import cn.galsalor.classinsdk.classroom.chatinput.ClassRoomRosterWindow
import cn.galsalor.classinsdk.classroom.chatinput.ClassroomPanel
import cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.MolePalette
import cn.galsalor.protocol.model.Palette

/**
 * Answers the right-hand menu: opens and closes the settings, roster, cloud-disk and pen colour
 * windows beside the menu, switches the drawing mode of the boards and asks for a picture.
 * Draw modes are 0 pen, 1 choice and 2 document, as RightMenuView numbers them.
 */
internal class MenuControlHandler(private val activity: ClassRoomActivity) : RightMenuView.RightMenuListener {

    private fun anchor(): View = activity.findViewById<View>(R.id.menu_layout)!!

    /**
     * The tool row opening closes the windows that would cover it.
     */
    override fun onPopupShown() {
        activity.dismissPopups()
    }

    override fun onSettingClicked(box: CheckBox) {
        if (box.isChecked) {
            activity.dismissPopups()
            val window = SettingsPopup(activity, activity.identity)
            window.setListener(activity.getShareHintListener())
            activity.shareHintWindow = window
            window.showAtAnchor(anchor(), 3, 1, 0, 0)
        } else {
            activity.shareHintWindow?.dismiss()
            activity.shareHintWindow?.setListener(null)
            activity.shareHintWindow = null
        }
    }

    override fun onViewVisibilityChanged(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The room reads a hand raise as the palette "hands up" + the student's uid, bound to that uid:
     * data [1] while the hand is up, [0] once it is lowered. The button itself stays as it is.
     */
    override fun onHandRaiseChanged(handButton: View, raised: Boolean) {
        val uid = LogicHub.dataDepot.loginId
        val palette = Palette("hands up$uid", uid, 0.toShort(), 1, byteArrayOf(if (raised) 1 else 0))
        // Nothing is sent without a session, as with the roster's award.
        if (null != LogicHub.core.msgEngine) {
            LogicHub.media.sendPalette(LogicHub.core.msgEngine,
                    MolePalette(SdkConfig.lessonId, SdkConfig.courseId, SdkConfig.schoolId, 1, listOf(palette)),
                    1.toByte())
        }
    }

    override fun onDrawModeChanged(mode: Int) {
        when (mode) {
            0 -> {
                activity.whiteboardController?.applyPen()
                activity.documentController?.enablePenMode()
            }
            1 -> {
                activity.whiteboardController?.enableRectangleBrush()
                activity.documentController?.enableCursorMode()
            }
            2 -> {
                activity.whiteboardController?.enableTouchDraw()
                activity.documentController?.enableCursorMode()
            }
        }
    }

    override fun onPenColorClicked() {
        val window = activity.getOrCreatePenColorWindow()
        if (window.isShowing) {
            window.dismiss()
        } else {
            window.showAtAnchor(anchor(), 0, 1, 0, 0)
        }
    }

    /**
     * The roster window is built once and kept, because it holds the award counts.
     */
    override fun onRosterClicked(box: CheckBox) {
        if (box.isChecked) {
            var roster = activity.memberWindow
            if (roster == null) {
                roster = ClassRoomRosterWindow(activity, activity.getMenuWidth(), activity.getMenuHeight(),
                        activity.identity, SdkConfig.lessonId, activity.getMaxSetNum())
                activity.memberWindow = roster
            }
            roster.setRoomInfo(activity.classRoomInfo)
            roster.refreshAdapter()
            roster.showAtAnchor(anchor(), 3, 1, 0, 0)
        } else {
            activity.memberWindow?.dismiss()
        }
    }

    override fun onDeleteClicked() {
        activity.whiteboardController?.clearDrawing()
    }

    override fun onCloudClicked() {
        activity.dismissPopups()
        val window = ClassroomPanel(activity, activity.getMenuWidth(), activity.getMenuHeight(),
                SdkConfig.lessonId, 1, activity.identity, activity.getPopupListener())
        activity.popupWindow = window
        window.showAtAnchor(anchor(), 3, 1, 0, 0)
    }

    /**
     * The chat's photo button: the picture is sent as a custom emote.
     */
    override fun onCloseRequested() {
        activity.promptMediaSource(2)
    }

    override fun onChatClicked() {
        activity.penColorWindow?.dismiss()
    }

    /**
     * The menu's camera button: the picture goes on the whiteboard.
     */
    override fun onCameraClicked() {
        activity.promptMediaSource(1)
    }
}
