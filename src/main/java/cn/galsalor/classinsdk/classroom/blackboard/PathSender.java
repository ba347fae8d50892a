/*
 * Turns the drawing view's outgoing strokes and palettes into protocol messages. Each list is
 * wrapped with the owner's class, session and lesson ids and its own size, then sent through the
 * media layer on the core message engine with mode byte 0.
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

class PathSender implements DrawStateListener {
  final BigBlackboardView owner;

  PathSender(BigBlackboardView owner) {
    this.owner = owner;
  }

  @Override
  public void sendFootPaths(List<FootPath> data) {
    // The ids are read from the owner when a callback runs, not at construction, so they hold
    // whatever init stored.
    MoleFootPath model =
        new MoleFootPath(
            owner.classId,
            owner.sessionId,
            owner.lessonId,
            data.size(),
            data);
    LogicHub.INSTANCE.getMedia()
        .sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), model, (byte) 0);
  }

  @Override
  public void sendFootPathModel(SendFootPathModel model) {
    MoleFootPath data =
        new MoleFootPath(
            owner.classId,
            owner.sessionId,
            owner.lessonId,
            model.getFootPath().size(),
            model.getFootPath());
    LogicHub.INSTANCE.getMedia()
        .sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), data, (byte) 0);
  }

  @Override
  public void sendPalettes(List<Palette> data) {
    MolePalette molePalette =
        new MolePalette(owner.classId, owner.sessionId, owner.lessonId, data.size(), data);
    LogicHub.INSTANCE.getMedia().sendPalette(LogicHub.INSTANCE.getCore().getMsgEngine(), molePalette, (byte) 0);
  }
}
