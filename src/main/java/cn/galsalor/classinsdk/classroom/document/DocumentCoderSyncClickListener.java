/*
 * Handles a click on a sync check box: it copies the new checked state to syncCheckBox and the
 * floating layer. It then calls setSyncMode(true) or setSyncMode(false) in the page, so both
 * controls and the editor agree.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;
import android.widget.CheckBox;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DocumentCoderSyncClickListener implements View.OnClickListener {
    final DocumentCoderView target;

    DocumentCoderSyncClickListener(DocumentCoderView documentCoderView) {
        this.target = documentCoderView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        CheckBox checkBox = (CheckBox) v;
        boolean check = checkBox.isChecked();
        target.syncCheckBox.setChecked(check);
        target.floatingLayer.setCheckState(check);
        target.webView.evaluateJavascript(String.format("window.classInApp.setSyncMode(%s)", Boolean.toString(check)), null);
    }
}
