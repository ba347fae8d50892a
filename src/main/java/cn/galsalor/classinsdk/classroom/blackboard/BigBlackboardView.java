/*
 * Runs the large shared blackboard. init inflates the board layout into the parent and sets up the
 * drawing view for 50 pages at the design size. It also wires in three helpers built in the
 * constructor: PathSender for outgoing strokes and palettes, ScaleListener for page scrolling, and
 * HideHandler for hiding the page label. Pen colour and stroke width are kept here and pushed to
 * the drawing view through applyPen. init must run before any other method, since drawingView,
 * pageText and context are only set there; several methods check drawingView for null and do
 * nothing before init.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.FootPrint;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

public class BigBlackboardView extends BaseClassroomView {
  private DrawStateListener pathListener;

  private DrawingColorConfig scaleListener;

  long classId;

  long sessionId;

  long lessonId;

  private EoDrawingView drawingView;

  @SuppressLint("HandlerLeak")
  private Handler hideHandler;

  private float scale;

  private int penColor;

  private int strokeWidth;

  BigBlackboardView self;

  TextView pageText;

  /**
   * The helpers only keep this reference and read classId, sessionId, lessonId and pageText later,
   * so they work only after init has stored them.
   */
  public BigBlackboardView() {
    hideHandler = new HideHandler(this);
    scaleListener = new ScaleListener(this);
    pathListener = new PathSender(this);
  }

  public void enableRectangleBrush() {
    drawingView.enableRectangleBrush();
  }

  public void enableTouchDraw() {
    drawingView.setDisableTouchDraw(false);
  }

  public void applyPen() {
    drawingView.setPenModeWithColor(scale, strokeWidth, penColor);
  }

  /**
   * Removes every child of the parent, not only the board layout this class inflated.
   */
  public void release() {
    parent.removeAllViews();
    if (drawingView != null) {
      drawingView.reset();
    }
    // Pending hide messages are removed before pageText is cleared, so a delayed hide cannot reach
    // the released label.
    if (hideHandler != null) {
      hideHandler.removeCallbacksAndMessages(null);
      hideHandler = null;
    }
    scaleListener = null;
    pageText = null;
  }

  public void applyBackground(String url) {
    drawingView.loadImage(url);
  }

  public void setStrokeWidth(int width) {
    if (drawingView == null) {
      return;
    }
    // The width is stored even when the pen is not the active brush, so applyPen uses it the next
    // time it runs; calls before init are dropped without storing anything.
    self.strokeWidth = width;
    if (drawingView.isPenBrushActive()) {
      applyPen();
    }
  }

  public void clearBoard() {
    if (drawingView == null) {
      return;
    }
    drawingView.resetToTop();
  }

  public void clearDrawing() {
    drawingView.recycle();
  }

  private void showPage(double pagePosition) {
    // Cancelling the pending hide restarts the 2000 ms countdown on every page change, so the
    // label stays visible while the user keeps scrolling.
    hideHandler.removeCallbacksAndMessages(null);
    if (pageText.getVisibility() == View.GONE) {
      pageText.setVisibility(View.VISIBLE);
    }
    pageText.setText(
        context.getString(
            R.string.blackboard_page,
            String.valueOf(pagePosition),
            String.valueOf(50)));
    hideHandler.sendEmptyMessageDelayed(1, 2000);
  }

  public void init(
      Context context,
      long cid,
      long sid,
      long lid,
      ViewGroup parent,
      int[] designSize,
      byte mode,
      DrawingConfigListener configListener) {
    this.context = context;
    this.parent = parent;
    // Scale is the design width over 1280, e.g. a width of 1920 gives 1.5; it feeds pen, text and
    // width scaling.
    this.scale = designSize[0] / 1280.f;
    this.self = this;
    classId = cid;
    penColor = -1;
    strokeWidth = -1;
    sessionId = sid;
    lessonId = lid;
    View view =
        LayoutInflater.from(this.context).inflate(R.layout.cm_black_board_layout, this.parent, true);
    pageText = view.findViewById(R.id.cm_big_draw_page);
    drawingView = view.findViewById(R.id.eoDrawingView);
    drawingView
        .getConfigurator()
        .withOnePageHeight(designSize[4])
        .withNumberOfPages(50)
        .withScrollListener(scaleListener)
        .withEdbListener(pathListener)
        .withSendListener(configListener)
        .apply();
    drawingView.setPhotoSize(30000000L);
    drawingView.setClassRoomWidthScale(scale);
    drawingView.setTextScale(scale);
    drawingView.setDrawingViewTextScale(1.36f);
    drawingView.setDrawingViewWidth(designSize[0]);
    drawingView.setSendMessagePath("bb");
    // Modes 3 and 4 start with touch drawing disabled; every other mode starts with it enabled.
    if (mode == 3 || mode == 4) {
      drawingView.setDisableTouchDraw(true);
    } else {
      drawingView.setDisableTouchDraw(false);
    }
    drawingView.setLoginId(LogicHub.INSTANCE.getDataDepot().getLoginId());
  }

  public void setPenColor(@ColorInt int penColor) {
    if (drawingView == null) {
      return;
    }
    self.penColor = penColor;
    if (drawingView.isPenBrushActive()) {
      applyPen();
    }
  }

  public void showFootPrints(List<FootPrint> data) {
    drawingView.addFootPrintBatch(data);
  }

  public void addText(String content, String uuid) {
    if (drawingView != null) {
      drawingView.confirmClear(content, uuid);
    }
  }

  public void setTouchDisabled(boolean disable) {
    drawingView.setDisableTouchDraw(disable);

    // Re-enabling touch clears the canvas and sets pen colour and stroke width back to -1, the
    // same values init starts with.
    if (!disable) {
      drawingView.clearCanvas();
      penColor = -1;
      strokeWidth = -1;
    }
  }

  public void deleteElement(UUID uuid) {
    if (drawingView == null) {
      return;
    }
    drawingView.removeLayer(uuid);
  }

  /**
   * new BigDecimal(double) takes the exact binary value, so HALF_UP can round down where the
   * decimal looks like a tie: 0.25 gives 0.3, but 0.35 is stored just below 0.35 and also gives
   * 0.3.
   */
  static double roundToOneDecimal(double scale) {
    // keep one decimal place
    return new BigDecimal(scale).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  final void onScaleChanged(boolean showScale, double scale) {
    // The scroll value is shifted by one to a 1-based page, e.g. 2.34 rounds to 2.3 and the label
    // shows page 3.3 of 50.
    double pagePosition = roundToOneDecimal(scale) + 1;
    showPage(pagePosition);
  }

  public void setEdbState(int edbState) {
    if (drawingView != null) {
      drawingView.setCurrentBlackBoardEdbState(edbState);
    }
  }
}
