package cn.galsalor.classinsdk.classroom.drawingview.listener;

import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

/**
 * Receives what a board has drawn, ready to be sent to the room: footpaths, palettes, and whole
 * footpath models.
 */
public interface DrawStateListener {

    void sendFootPaths(List<FootPath> footPaths);

    void sendPalettes(List<Palette> palettes);

    void sendFootPathModel(SendFootPathModel sendFootPathModel);
}
