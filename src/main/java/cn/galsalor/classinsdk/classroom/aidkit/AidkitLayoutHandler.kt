/*
 * Moves a shared temporary view while a teaching tool is dragged, and reports each tool's new
 * position or stacking order to the host's listener. A drag arrives as onDragStart, then move for
 * each step, then drag on release. onDragStart attaches the temporary view to the container, and
 * move repositions it. drag animates the tool icon to the released margins, writes the new
 * coordinates into the matching tool model and detaches the temporary view. All state lives on the
 * host ClassroomToolView, which this class reads and changes directly.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.galsalor.classinsdk.classroom.model.ResponderGlobalData
import cn.galsalor.classinsdk.classroom.model.SelectorToolGlobalDataInfo
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitClock
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitDice

class AidkitLayoutHandler(private val host: ClassroomToolView) : ClassroomToolView.ToolCallback {

    override fun onDragStart(
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
        toolContainer: ViewGroup
    ) {
        // Removing before adding keeps addView from failing when the temporary view is still
        // attached from an earlier drag, since a view that already has a parent cannot be added
        // again.
        toolContainer.removeView(host.temporaryView)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        host.updateTemporaryView(lp, leftMargin, topMargin, rightMargin, bottomMargin)
        host.getOrCreateTemporaryView().z = 100000f
        // Keep the temporary view on top.
        host.getOrCreateTemporaryView().bringToFront()
        toolContainer.addView(host.temporaryView)
    }

    override fun move(
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int
    ) {
        // Reuses the params set up in onDragStart, so move expects onDragStart to have run and the
        // view to carry FrameLayout params.
        val lp = host.getOrCreateTemporaryView().layoutParams as FrameLayout.LayoutParams
        host.updateTemporaryView(lp, leftMargin, topMargin, rightMargin, bottomMargin)
    }

    override fun drag(
        toolIcon: View?,
        orgMarginLeft: Int, orgMarginTop: Int, orgMarginRight: Int, orgMarginBottom: Int,
        touchEnd: Boolean,
        whichTool: Any?,
        toolContainer: ViewGroup
    ) {
        val mlp = host.getOrCreateTemporaryView().layoutParams as FrameLayout.LayoutParams
        host.updateTemporaryView(mlp, orgMarginLeft, orgMarginTop, orgMarginRight, orgMarginBottom)
        // toolIcon must be non-null here; the host animation gets the icon's current bounds and
        // the released left and top margins.
        host.animateToolTo(
            toolIcon!!.left, toolIcon.top, toolIcon.right, toolIcon.bottom,
            orgMarginLeft, orgMarginTop, toolIcon
        )
        // Positions are stored divided by host.scale, so models hold unscaled values: a left
        // margin of 300 at scale 1.5 stores 200. The dice is reported only when touchEnd is true,
        // and its raw margins are converted through deconvertSize instead.
        if (host.toolListener != null && whichTool != null) {
            if (whichTool is TeachingAidkitDice) {
                if (touchEnd) {
                    host.diceInfo!!.x = orgMarginLeft
                    host.diceInfo!!.y = orgMarginTop
                    host.diceInfo!!.deconvertSize(host.scale)
                    // The z value is read from the tool's own layout, so the report carries the
                    // stacking order it has on screen.
                    host.diceInfo!!.z = host.diceLayout!!.z.toInt()
                    host.toolListener!!.onDiceChanged(host.diceInfo!!)
                }
            } else if (whichTool is TeachingAidkitClock) {
                host.clockInfo!!.x1 = (orgMarginLeft / host.scale).toInt()
                host.clockInfo!!.y1 = (orgMarginTop / host.scale).toInt()
                host.clockInfo!!.z = host.clockLayout!!.z.toInt()
                host.toolListener!!.onClockChanged(host.clockInfo!!)
            } else if (whichTool is SelectorToolGlobalDataInfo) {
                host.selectorGlobalData!!.x = (orgMarginLeft / host.scale).toInt()
                host.selectorGlobalData!!.y = (orgMarginTop / host.scale).toInt()
                host.toolListener!!.onSelectorChanged(host.selectorGlobalData!!)
            } else if (whichTool is ResponderGlobalData) {
                // The responder branch writes into the object passed in rather than a host field,
                // unlike the other three branches.
                whichTool.x = (orgMarginLeft / host.scale).toInt()
                whichTool.y = (orgMarginTop / host.scale).toInt()
                host.toolListener!!.onResponderChanged(whichTool)
            }
        }
        // Detaching here ends the drag; the next onDragStart adds the view again.
        toolContainer.removeView(host.temporaryView)
    }

    /**
     * Stores a new stacking order on the matching model and reports it straight away. toolListener
     * must be set, and a type other than the four checked is ignored.
     */
    override fun onZChanged(whichTool: Any?, z: Int) {
        if (whichTool is TeachingAidkitDice) {
            host.diceInfo!!.z = z
            host.toolListener!!.onDiceChanged(host.diceInfo!!)
        } else if (whichTool is TeachingAidkitClock) {
            host.clockInfo!!.z = z
            host.toolListener!!.onClockChanged(host.clockInfo!!)
        } else if (whichTool is SelectorToolGlobalDataInfo) {
            host.selectorGlobalData!!.z = z
            host.toolListener!!.onSelectorChanged(host.selectorGlobalData!!)
        } else if (whichTool is ResponderGlobalData) {
            host.responderGlobalData!!.z = z
            host.toolListener!!.onResponderChanged(host.responderGlobalData!!)
        }
    }
}
