/*
 * Passes pen changes from the colour picker to the menu, whiteboard, document and tab blackboard
 * controllers, skipping any that are null, then closes the pen colour window if it is showing.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.board.ColorListener

class ClassRoomPlaybackListener(private val activity: ClassRoomActivity) : ColorListener {

    override fun onStrokeWidthChange(width: Int, cSize: Float) {
        // The menu takes the float cSize as its pen radius, while the other three controllers take
        // the integer width.
        activity.menuController?.setPenRadius(cSize)
        activity.whiteboardController?.setStrokeWidth(width)
        activity.documentController?.setPenSize(width)
        activity.tabBlackboardController?.setStrokeWidth(width)
        if (activity.penColorWindow?.isShowing == true) {
            activity.penColorWindow?.dismiss()
        }
    }

    override fun onColorChange(color: Int) {
        activity.documentController?.setPenColor(color)
        activity.menuController?.setPenColor(color)

        activity.whiteboardController?.setPenColor(color)
        activity.tabBlackboardController?.setPenColor(color)
        if (activity.penColorWindow?.isShowing == true) {
            activity.penColorWindow?.dismiss()
        }
    }
}
