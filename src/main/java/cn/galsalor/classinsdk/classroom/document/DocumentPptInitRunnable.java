/*
 * Posted initialisation that first hides any error layout and runs the stored pptHtml as
 * JavaScript in the WebView. It then wires the drawing view's page-data, edb and scroll listeners
 * through one configurator chain. Nothing runs if the WebView is null.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

class DocumentPptInitRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptInitRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.pptView.webView == null) {
            return;
        }

        if (holder.pptView.isErrorLayoutShown()) {
            holder.pptView.getErrorLayout().setVisibility(View.GONE);
        }

        holder.pptView.webView.evaluateJavascript(holder.pptView.pptHtml, null);
        holder.pptView.drawView.getConfigurator().withPageDataSource(holder.pptView.penListener).withEdbListener(holder.pptView.drawListener).withScrollListener(holder.pptView.layerListener).apply();
    }
}
