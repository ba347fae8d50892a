/*
 * Runnable that makes the floating layer's content view visible, and does nothing while that view
 * is still null.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

class ShowRunnable implements Runnable {
        final DocumentFloatingLayerView layerView;

        ShowRunnable(DocumentFloatingLayerView layerView) {
            this.layerView = layerView;
        }

        @Override
        public void run() {
            if (layerView.contentView != null) {
                layerView.contentView.setVisibility(View.VISIBLE);
            }
        }
    }
