/*
 * Turns a tap on a row's stage icon into an onRosterToggle call of type 1. Value 0 takes an
 * on-stage member down and value 1 brings an off-stage member up.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View

import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.isOnStage

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * [上台] 权限点击事件响应
 */
internal class StageToggleClickListener(private val adapter: RosterAdapter, private val member: CrMerberEx) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Unlike the other row listeners, this one checks info for null before reading it. Offline
        // members are ignored.
        if(adapter.listener == null || member.info == null || member.info!!.online != 1.toByte()) {
            return
        }
        adapter.listener!!.onRosterToggle(v, member.info!!.uid,
                1.toByte(),
                if (member.info!!.isOnStage()) 0.toByte() else 1.toByte())
    }
}
