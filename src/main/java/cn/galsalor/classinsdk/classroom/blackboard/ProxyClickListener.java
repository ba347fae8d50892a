/*
 * Forwards each click to the owning RightMenuView's onMenuClick after passing it to
 * VdsAgent.onClick, so the owner's handler decides what it does.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProxyClickListener implements View.OnClickListener {
    final RightMenuView owner;

    ProxyClickListener(RightMenuView owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.onMenuClick(v);
    }
}
