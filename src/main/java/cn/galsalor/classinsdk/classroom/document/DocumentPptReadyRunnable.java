/*
 * Runs when the PPT page is ready. It marks the view loaded, sets the page audio volume to 0.5,
 * syncs status and notifies the view listener, then restores the drawing tool.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentPptReadyRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptReadyRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.pptView.webView == null) {
            return;
        }

        holder.pptView.self.setLoad(true);
        holder.pptView.webView.evaluateJavascript("widgetCtrl.audioVolume(" + 0.5 + ")", null);
        holder.pptView.syncStatus();
        holder.pptView.getDocumentViewListener().onDocumentDestroyed(holder.pptView.self);

        // State 2 selects the pen, 3 the eraser and 1 the cursor; any other value leaves the tool
        // as it is.
        if (holder.pptView.currentDrawState == 2) {
            holder.pptView.usePen();
        } else if (holder.pptView.currentDrawState == 3) {
            holder.pptView.useEraser();
        } else if (holder.pptView.currentDrawState == 1) {
            holder.pptView.useCursor();
        }
    }
}
