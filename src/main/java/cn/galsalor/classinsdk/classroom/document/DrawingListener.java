/*
 * Passes drawing-state events from the drawing view on to the document view's send listener, so
 * locally drawn foot paths and palettes are reported outward. Each forward is skipped while no
 * send listener is set.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

class DrawingListener implements DrawStateListener {
        final DocumentPDFView documentView;

        DrawingListener(DocumentPDFView documentView) {
            this.documentView = documentView;
        }

        @Override
        public void sendFootPaths(List<FootPath> canvasOperation) {
            if (documentView.sendListener != null) {
                documentView.sendListener.onFootPathUpdate(canvasOperation);
            }
        }

        @Override
        public void sendPalettes(List<Palette> palettesOperation) {
            if (documentView.sendListener != null) {
                // Palette updates also carry the document view's cid, which foot path updates do
                // not.
                documentView.sendListener.onPaletteUpdate(documentView.cid, palettesOperation);
            }
        }

        @Override
        public void sendFootPathModel(SendFootPathModel canvasOperation) {

        }
    }
