/*
 * Sends board events for a DocumentManager to the classroom, using the class, session and lesson
 * ids fixed at construction. Palettes and foot paths are wrapped with their list size into
 * MolePalette or MoleFootPath and sent through the media layer on the core message engine. Text
 * messages go out as cave actions carrying the tag and the JSON string.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import cn.galsalor.classinsdk.classroom.board.BoardListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.MoleFootPath;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;

import java.util.List;

class SendCallback implements BoardListener {
   final long classId;

   final long sessionId;

   final long lessonId;

  final DocumentManager owner;

  SendCallback(DocumentManager documentManager, long classId, long sessionId, long lessonId) {

    owner = documentManager;
    this.classId = classId;
    this.sessionId = sessionId;
    this.lessonId = lessonId;
  }

  @Override
  public void onPaletteUpdate(long userId, List<Palette> data) {
    MolePalette model = new MolePalette(classId, sessionId, lessonId, data.size(), data);
    LogicHub.INSTANCE.getMedia().sendPalette(LogicHub.INSTANCE.getCore().getMsgEngine(), model, (byte) 0);
  }

  @Override
  public void onMessage(long userId, String tag, String jsonobj) {
    LogicHub.INSTANCE.getMedia().sendCaveAction(LogicHub.INSTANCE.getCore().getMsgEngine(), classId, sessionId, lessonId, tag, jsonobj);
  }

  /**
   * Only this path forwards the caller's mode byte; onFootPathUpdate and onPaletteUpdate always
   * send mode 0.
   */
  @Override
  public void sendFootPath(byte mode, long userId, SendFootPathModel model) {
    MoleFootPath receiveData =
        new MoleFootPath(classId, sessionId, lessonId, model.getFootPath().size(), model.getFootPath());
    LogicHub.INSTANCE.getMedia()
        .sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), receiveData, mode);
  }

  @Override
  public void onFootPathUpdate(List<FootPath> data) {
    MoleFootPath moleFootPath = new MoleFootPath(classId, sessionId, lessonId, data.size(), data);
    LogicHub.INSTANCE.getMedia().sendFootPath(LogicHub.INSTANCE.getCore().getMsgEngine(), moleFootPath, (byte) 0);
  }
}
