/*
 * On tap, picks a number from 1 to 6, stores it as the dice target, reports the dice model, then
 * has the dice page show that number.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.view.View
import cn.galsalor.classinsdk.R
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import java.util.Random

class DiceRollClickListener(private val host: ClassroomToolView) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Nothing changes when the dice title cannot be dragged or no listener is set.
        if (!host.canDragToolAt(R.id.rl_title_dice)) return
        if (host.toolListener == null) return
        // nextInt(6) yields 0 to 5, so adding 1 gives 1 to 6.
        val number = Random().nextInt(6) + 1
        host.diceInfo!!.targetNumber = number.toByte()
        host.toolListener!!.onDiceChanged(host.diceInfo!!)
        host.eoWebView.evaluateJavascript(
            "myDicBox.diceBoxNumber($number)", null
        )
    }
}
