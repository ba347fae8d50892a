/*
 * Toggles the PPT play controls from a string flag. "true" shows the stop button in both the
 * floating layer and the bar, and anything else shows the play/start button.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

class DocumentPptVisibilityRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;
    final String value;

    DocumentPptVisibilityRunnable(DocumentPPTView.PptJsBridge holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        if (holder.pptView.webView == null) {
            return;
        }

        // Boolean.valueOf ignores case and yields false for null or any other text, so "TRUE"
        // counts as visible and "yes" does not.
        boolean isVisible = Boolean.valueOf(value);
        if (isVisible) {
            holder.pptView.floatingLayer.showStopButton();
            holder.pptView.startButton.setVisibility(View.GONE);
            holder.pptView.stopButton.setVisibility(View.VISIBLE);
        } else {
            holder.pptView.floatingLayer.showPlayButton();
            holder.pptView.startButton.setVisibility(View.VISIBLE);
            holder.pptView.stopButton.setVisibility(View.GONE);
        }
    }
}
