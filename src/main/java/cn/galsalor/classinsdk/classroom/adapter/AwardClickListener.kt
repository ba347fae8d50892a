/*
 * Turns a tap on a row's trophy icon into an onAwardChanged call carrying the member's new running
 * total, not an increment.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View

import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.isOnStage

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * [发送奖杯] 权限点击事件响应
 */
internal class AwardClickListener(private val adapter: RosterAdapter, private val member: CrMerberEx) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if (adapter.listener == null || !member.info!!.isOnStage()) {
            return
        }
        // For an online member with awardNum 3, the listener receives 4. awardNum itself is left
        // unchanged here.
        if (member.info!!.online ==  1.toByte()) {
            adapter.listener!!.onAwardChanged(v, member.info!!.uid, member.awardNum + 1)
        }
    }
}
