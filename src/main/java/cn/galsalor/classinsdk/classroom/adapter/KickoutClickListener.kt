/*
 * Turns a tap on a row's remove icon into an onRosterToggle call of type -1. The value is 0 if the
 * member is already kicked out and 1 otherwise.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View

import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.isKickout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * 踢出教室权限点击事件相应
 */
internal class KickoutClickListener(private val adapter:RosterAdapter,private val member:CrMerberEx):View.OnClickListener{
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // bindItem attaches this listener only when the adapter's listener is set. Offline members
        // are ignored.
        if(member.info!!.online==1.toByte()){
            adapter.listener!!.onRosterToggle(v,member.info!!.uid,(-1).toByte(),
                    if(member.info!!.isKickout()) 0.toByte() else 1.toByte())
        }
    }

}
