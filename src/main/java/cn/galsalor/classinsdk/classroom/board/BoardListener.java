/*
 * Callback contract for whiteboard sync: outgoing strokes go to sendFootPath, and incoming
 * messages, palette changes and foot path lists are pushed to the implementer.
 */
package cn.galsalor.classinsdk.classroom.board;

import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

public interface BoardListener {

    void sendFootPath(byte action, long msgId, SendFootPathModel model);

    void onMessage(long fromUid, String footPath, String msgId);

    void onPaletteUpdate(long fromUid, List<Palette> palette);

    void onFootPathUpdate(java.util.List<FootPath> footPaths);
}
