/*
 * Bound to one child view: when the document view's touchMove flag is set, a click reports that
 * child to the document listener as added. While the flag is clear, clicks are ignored.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DocumentViewClickListener implements View.OnClickListener {
    final DocumentView target;
    final View clickedView;

    DocumentViewClickListener(DocumentView documentView, View view) {
        this.target = documentView;
        this.clickedView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (!target.touchMove) {
            return;
        }
        target.getDocumentViewListener().onDocumentViewAdded(target.self, clickedView);
    }
}
