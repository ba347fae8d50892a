/*
 * Handler that animates the floating layer's content view to GONE when it receives message 1 while
 * that view is visible; other messages, and a view that is already hidden, are ignored.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
        final DocumentFloatingLayerView layerView;

        VisibilityHandler(DocumentFloatingLayerView layerView) {
            // The no-argument Handler constructor binds this handler to the Looper of the thread
            // that creates it.
            super();
            this.layerView = layerView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && layerView.contentView.getVisibility() == View.VISIBLE) {
                layerView.animateVisibility(layerView.contentView, View.GONE);
            }
        }
    }
