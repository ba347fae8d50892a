/*
 * Turns a tap on a row's microphone icon into an onRosterToggle call of type 2. Per the interface
 * contract, value 1 asks to mute and 0 to unmute.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View

import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.isEnableMicrophone
import cn.galsalor.classinsdk.classroom.model.isMute
import cn.galsalor.classinsdk.classroom.model.isOnStage

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * [麦克风] 权限点击事件响应
 */
internal class MicToggleClickListener(private val adapter: RosterAdapter, private val member: CrMerberEx) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if(adapter.listener == null || !member.info!!.isOnStage()) {
            return
        }
        // The member must be online and have the microphone enabled. An on-stage member whose
        // microphone is disabled shows the plain voice icon, and taps on it do nothing.
        if (member.info!!.online ==  1.toByte() && member.info!!.isEnableMicrophone()) {
            adapter.listener!!.onRosterToggle(v, member.info!!.uid,
                    2.toByte(),
                    if (member.info!!.isMute()) 0.toByte() else 1.toByte())
        }
    }
}
