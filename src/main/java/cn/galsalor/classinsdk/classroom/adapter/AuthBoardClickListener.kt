/*
 * Turns a tap on a row's board-authorization icon into an onRosterToggle call of type 0. The value
 * asks for the opposite of the member's current authorization.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View

import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.isAuthBoard
import cn.galsalor.classinsdk.classroom.model.isOnStage

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * [授权板] 权限点击事件响应
 */
internal class AuthBoardClickListener(private val adapter: RosterAdapter, private val member: CrMerberEx) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if(adapter.listener == null || !member.info!!.isOnStage()) {
            return
        }
        // Only online members (online == 1) are toggled. Value 0 revokes authorization and 1
        // grants it.
        if (member.info!!.online == 1.toByte()) {
            adapter.listener!!.onRosterToggle(v, member.info!!.uid, 0.toByte(), if (member.info!!.isAuthBoard()) 0.toByte() else 1.toByte())
        }
    }
}
