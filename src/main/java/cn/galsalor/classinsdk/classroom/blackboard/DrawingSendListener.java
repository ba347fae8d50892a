/*
 * Forwards strokes and palettes drawn on the board to the class session through the LogicHub media
 * channel. Each batch is tagged with the presenter's class, lesson and session ids and its item
 * count.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.MoleFootPath;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

class DrawingSendListener implements DrawStateListener{
    final BoardPresenter presenter;

    DrawingSendListener(final BoardPresenter presenter) {

        this.presenter = presenter;
    }

    @Override

    public void sendFootPaths(List<FootPath> footPaths) {
        MoleFootPath model = new MoleFootPath(presenter.classId, presenter.lessonId, presenter.sessionId, footPaths.size(), footPaths);
        LogicHub.INSTANCE.getMedia().sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), model, (byte) 0);
        // Also records the first path's footprints locally under footPrintOwner, so the list must
        // not be empty, or get(0) throws.
        presenter.updateFootPathModel(presenter.footPrintOwner, footPaths.get(0).getFootPrintList());
    }

    @Override
    public void sendPalettes(List<Palette> pagePalette) {
        MolePalette model = new MolePalette(presenter.classId, presenter.lessonId, presenter.sessionId, pagePalette.size(), pagePalette);
        LogicHub.INSTANCE.getMedia().sendPalette(LogicHub.INSTANCE.getCore().getMsgEngine(), model, (byte) 0);
    }

    @Override
    public void sendFootPathModel(SendFootPathModel sendFootPathModel) {
        // Sends a prepared model the same way but, unlike sendFootPaths, does not update the
        // presenter's local footprint record.
        MoleFootPath model = new MoleFootPath(presenter.classId, presenter.lessonId, presenter.sessionId,
                sendFootPathModel.getFootPath().size(), sendFootPathModel.getFootPath());
        LogicHub.INSTANCE.getMedia().sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), model, (byte) 0);
    }
}
