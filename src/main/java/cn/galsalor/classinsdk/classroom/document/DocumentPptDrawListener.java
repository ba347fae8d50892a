/*
 * Relays strokes and palettes drawn on the PPT whiteboard to the document send listener, with
 * palettes tagged by the view's cid. When no send listener is set, updates are dropped.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

class DocumentPptDrawListener implements DrawStateListener {

    final DocumentPPTView pptView;

    DocumentPptDrawListener(DocumentPPTView pptView) {
        this.pptView = pptView;
    }

    /**
     * Model-based sends are ignored; only the list-based calls below reach the send listener.
     */
    @Override
    public void sendFootPathModel(SendFootPathModel model) {
    }

    @Override
    public void sendFootPaths(List<FootPath> footPath) {
        if (pptView.documentSendListener != null) {
            pptView.documentSendListener.onFootPathUpdate(footPath);
        }
    }

    @Override
    public void sendPalettes(List<Palette> palettes) {
        if (pptView.documentSendListener != null) {
            pptView.documentSendListener.onPaletteUpdate(pptView.cid, palettes);
        }
    }
}
