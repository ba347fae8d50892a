package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener
import java.util.UUID

internal class DrawingViewListener(private val activity: ClassRoomActivity) : DrawingConfigListener {
    /**
     * Switches to draw mode 1, then puts the whiteboard back to the pen and deletes element id before pen
     * mode.
     */
    override fun onPhotoFinished(id: UUID) {
        activity.menuController?.setDrawMode(1)
        activity.whiteboardController?.applyPen()
        activity.whiteboardController?.deleteElement(id)
        activity.documentController?.enablePenMode()
    }
}
