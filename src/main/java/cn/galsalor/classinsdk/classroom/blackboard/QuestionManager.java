/*
 * Places question cards on the popup root and keeps them in a map keyed by question id.
 * showQuestion either creates a QuestionView or moves an existing one, scaling positions from a
 * 1280 by 720 design space to designSize, and raises its elevation when the incoming z index is
 * higher. When a card reports deletion through QuestionDeleteListener, it is removed from the view
 * tree and the map, and a palette keyed by its question id is broadcast. init must be called
 * first, since it creates the map and stores the ids, members and design size.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.model.QuestionInfo;
import cn.galsalor.classinsdk.classroom.util.EmojiReplacer;
import cn.galsalor.classinsdk.classroom.widget.QuestionView;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.ClassRoomInfo;
import cn.galsalor.protocol.model.CrMemberInfo;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Q&A management.
 */
public class QuestionManager extends BaseClassroomView implements QuestionView.QuestionDeleteListener {
  private static final String TAG = "p";

  private long classId, sessionId, courseId;

  private int[] designSize;

  private List<CrMemberInfo> members;

  private boolean permitted;

  private Map<String, QuestionView> questionViews;

  private FrameLayout.LayoutParams createQuestionLayout(int x, int y, int w, int h) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // Multiplying x by 1.0f makes the division floating point before truncation. For example,
    // designSize 1920 by 1080 with x 100, y 50, w 200, h 100 gives left 150, top 75 plus 11 = 86,
    // width 300 and height 150.
    int left = (int) (x * 1.0f * designSize[0] / 1280);
    int top = (int) (y * designSize[1] / 720.0f) + 11;
    int right = left + (int) (w * 1.0f * designSize[0] / 1280);
    int bottom = top + (int) (h * designSize[1] / 720.0f);

    params.leftMargin = left;
    params.topMargin = top;
    params.width = right - left;
    params.height = bottom - top;
    params.rightMargin = Integer.MIN_VALUE + 1;
    params.bottomMargin = Integer.MIN_VALUE + 1;
    return params;
  }

  public void init(Context context, ViewGroup popupRoot, byte mode, ClassRoomInfo roomInfo, int[] designSize) {
    sessionId = roomInfo.getSid();
    courseId = roomInfo.getCourseId();
    classId = roomInfo.getClassInfo().getCid();
    this.context = context;
    parent = popupRoot;
    questionViews = new HashMap<>();
    members = roomInfo.getUserList();
    this.designSize = designSize;
    // Only modes 3 and 4 grant the permission that is passed to every new card.
    if (mode == 3 || mode == 4) {
      permitted = true;
    } else {
      permitted = false;
    }
  }

  /**
   * Unlike onQuestionDeleted, this removal is local and broadcasts nothing.
   */
  public void removeQuestion(String id) {
    QuestionView delete = questionViews.get(id);
    parent.removeView(delete);
    questionViews.remove(id);
  }

  private void sendQuestion(QuestionView view) {
    if (view == null) {
      return;
    }
    Palette palette =
        new Palette("questionInfo".concat(view.getQuestionId()), 0, (short) 0, 0, new byte[0]);
    List<Palette> data = new ArrayList<>();
    data.add(palette);
    // Without a message engine the deletion is not broadcast, and nothing reports that it was
    // skipped.
    if (LogicHub.INSTANCE.getCore().getMsgEngine() != null) {
      MolePalette molePalette =
          new MolePalette(classId, courseId, sessionId, data.size(), data);
      LogicHub.INSTANCE.getMedia().sendPalette(LogicHub.INSTANCE.getCore().getMsgEngine(), molePalette, (byte) 0);
    }
  }

  public void showQuestion(QuestionInfo questionInfo) {
    EOLogger.i(TAG, questionInfo.toString());
    // A zero width or height drops the update entirely, so an existing card is neither moved nor
    // raised.
    if (questionInfo.getWidth() == 0 || questionInfo.getHeight() == 0) {
      return;
    }
    QuestionView questionView;
    if (questionViews.containsKey(questionInfo.getQuestionId())) {
      questionView = questionViews.get(questionInfo.getQuestionId());
      // For a known id only the position changes; the likes, asker and content set at creation
      // stay as they were.
      updateQuestionLayout(
          questionInfo.getX(),
          questionInfo.getY(),
          questionInfo.getWidth(),
          questionInfo.getHeight(),
          questionView);
    } else {
      questionView = new QuestionView(context);
      questionView.setPermissions(permitted);
      questionView.setQuestionId(questionInfo.getQuestionId());
      questionView.setQuestionDeleteListener(this);
      questionView.setLikedMemberNumber(questionInfo.getLikedMember().size());
      questionView.setAskerName(getAskerName(questionInfo.getAskerId()));
      questionView.setQuestionContent(EmojiReplacer.replaceEmojis(questionInfo.getContent()));
      questionView.setLayoutParams(
          createQuestionLayout(
              questionInfo.getX(),
              questionInfo.getY(),
              questionInfo.getWidth(),
              questionInfo.getHeight()));

      questionViews.put(questionInfo.getQuestionId(), questionView);
      parent.addView(questionView);
    }

    QuestionView view = questionViews.get(questionInfo.getQuestionId());
    // Elevation only grows: a lower z index leaves the card where it is.
    if (questionInfo.getZIndex() > view.getZ()) {
      view.setZ(questionInfo.getZIndex());
      parent.requestLayout();
    }
  }

  private void updateQuestionLayout(int x, int y, int w, int h, QuestionView questionView) {
    // Must stay in step with createQuestionLayout so that created and moved cards line up.
    int left = (int) (x * 1.0f * designSize[0] / 1280);
    int top = (int) (y * designSize[1] / 720.0f) + 11;
    int right = left + (int) (w * 1.0f * designSize[0] / 1280);
    int bottom = top + (int) (h * designSize[1] / 720.0f);
    questionView.updatePosition(left, top, right, bottom);
  }

  /**
   * Returns the nickname of the first member whose uid matches, or an empty string when the list
   * is null or has no match.
   */
  private String getAskerName(long askerId) {
    String name = "";
    if (members == null) {
      return name;
    } else {
      for (CrMemberInfo member : members) {
        if (member.getUid() == askerId) {
          name = member.getNickname();
          break;
        }
      }
    }

    return name;
  }

  @Override
  public void onQuestionDeleted(QuestionView view) {
    if (view != null) {
      parent.removeView(view);
      questionViews.remove(view.getQuestionId());
      sendQuestion(view);
    }
  }
}
