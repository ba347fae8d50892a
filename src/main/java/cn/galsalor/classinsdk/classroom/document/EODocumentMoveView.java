/*
 * Lets the user resize a document view by dragging its corners. A press near a corner records the
 * document's edges, and each move shifts the matching two edges by the finger's travel, keeping a
 * minimum size and a top margin, then pushes temporary bounds to the document. Lifting the finger
 * reports the final bounds to the document's temporary listener. Presses in the top 20 dp band or
 * elsewhere are declined, and moveBy shifts the whole box without resizing it.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

/**
 * 课件移动
 */
@SuppressLint("ViewConstructor")
public class EODocumentMoveView extends View {

    /**
     * Minimum width in layout pixels, 361 unless changed by the setter; adjustLeft and adjustRight
     * never let the width go below it.
     */
    private int documentViewMinimumWidth;

    private int documentViewMinimumHeight;

    /**
     * While false, every touch is declined, so no drag can start.
     */
    private boolean dragTouch;

    private DocumentView documentView;

    //拖拽过程中文档的左、右、上、下边界
    public int dragLeft, dragRight, dragTop, dragBottom;

    //手指上一次的坐标
    public int startRawX, startRawY;

    //拖拽方向
    public int dragDirection;

    /**
     * Lowest allowed top edge; 0 until setTopMargin is called.
     */
    private int topMargin;

    public EODocumentMoveView(Context context, DocumentView documentView) {
        super(context);
        documentViewMinimumWidth = 361;
        documentViewMinimumHeight = 276;
        this.documentView = documentView;
    }

    /**
     * 开始移动
     *
     * @param event
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Size type 19 or a disabled drag returns false, leaving the event to other views.
        if (documentView.getDocumentSizeType() == 19 || !dragTouch) {
            return false;
        }

        final int fAction = event.getAction();

        switch (fAction) {

            case MotionEvent.ACTION_DOWN:

                dragLeft = documentView.getLeft();
                dragRight = documentView.getRight();
                dragTop = documentView.getTop();
                dragBottom = documentView.getBottom();

                startRawY = (int) event.getRawY();
                startRawX = (int) event.getRawX();

                // event.getX and getY are relative to this view, while the edges used for corner
                // tests come from the document view.
                dragDirection = determineDragDirection(documentView, (int) event.getX(), (int) event.getY());

                // Returning false on ACTION_DOWN means Android sends this view no later events of
                // the gesture, so a press in the top band or the middle never starts a resize.
                if (dragDirection == 25) {

                    return false;

                } else if (dragDirection == 32) {

                    return false;

                } else {

                    documentView.getDocumentTemporaryListener().onViewportChanged(dragLeft, dragTop, dragRight, dragBottom);
                    documentView.setTouching(true);
                    EOLogger.d("===\uff1fDocumentMoveView title down");
                }

                // 按下后继续交给 handleTouchAction 处理
            default:
                // The corner case of ACTION_DOWN falls through to here, but handleTouchAction has
                // no ACTION_DOWN case, so it only reaches the return of true below.
                handleTouchAction(event, fAction);
                break;
        }
        return true;
    }

    /**
     * 处理拖拽各个状态的操作
     *
     * @param event 事件
     */
    public void handleTouchAction(MotionEvent event, int fAction) {

        switch (fAction) {

            case MotionEvent.ACTION_MOVE:

                documentView.setTouching(true);
                int tmpRawX = (int) event.getRawX();
                int tmpRawY = (int) event.getRawY();

                // Deltas are measured from the previous event, not from the press, because
                // startRawX and startRawY are reset at the end of each move.
                int tmpLeft = tmpRawX - startRawX;
                int tmpTop = tmpRawY - startRawY;

                switch (dragDirection) {

                    // Each corner moves only its two edges; e.g. top-left (17) changes left and
                    // top while right and bottom stay fixed.
                    case 17:
                        adjustLeft(tmpLeft);
                        adjustTop(tmpTop);
                        break;

                    case 18:
                        adjustRight(tmpLeft);
                        adjustTop(tmpTop);
                        break;

                    case 19:
                        adjustLeft(tmpLeft);
                        adjustBottom(tmpTop);
                        break;

                    case 20:
                        adjustRight(tmpLeft);
                        adjustBottom(tmpTop);
                        break;
                }

                if (dragDirection != 25) {

                    documentView.setTemporaryBounds(dragLeft, dragTop, dragRight, dragBottom);

                    // Once the box sits at exactly the minimum width and height, the size type
                    // becomes 17 and the document hides its views.
                    if (isMinimumSize()) {

                        documentView.setDocumentSizeType(17);
                        documentView.hideViews();
                    }
                }

                startRawX = (int) event.getRawX();
                startRawY = (int) event.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // Clears the direction so the next gesture starts fresh, then reports the final
                // edges to the listener.
                dragDirection = 0;
                documentView.setTouching(false);
                documentView.getDocumentTemporaryListener().onDocumentViewportChanged(documentView, dragLeft, dragTop, dragRight, dragBottom);
                break;
        }
    }

    /**
     * 17/18/19/20: 左上/右上/左下/右下角，25: 顶部 20dp 区域，32: 其他位置
     */
    public int determineDragDirection(View view, int localX, int localY) {

        // Corners are tested in the order top-left, top-right, bottom-left, bottom-right, so on a
        // view narrower than two margins the earlier corner wins.
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        int top = view.getTop();
        boolean leftTop = localX < TimeUtils.margin && localY < TimeUtils.margin;
        // right - left - localX is the distance to the right edge, e.g. 400 - 390 = 10 for a 400
        // px wide view touched at x 390.
        boolean rightTop = localY < TimeUtils.margin && (right - left - localX) < TimeUtils.margin;
        boolean bottomLeft = localX < TimeUtils.margin && (bottom - top - localY) < TimeUtils.margin;
        boolean bottomRight = (right - left - localX) < TimeUtils.margin && (bottom - top - localY) < TimeUtils.margin;

        if (leftTop) {
            return 17;
        }

        if (rightTop) {
            return 18;
        }

        if (bottomLeft) {
            return 19;
        }

        if (bottomRight) {
            return 20;
        }

        // The top band needs x strictly inside this view's measured width and y under 20 dp; a
        // press at x 0 falls through to 32.
        if ((localX > 0 && localX < getMeasuredWidth()) && (localY < DensityUtil.dp2px(getContext(), 20.0F))) {
            return 25;
        }

        return 32;
    }

    /**
     * Shifts all four edges by the same amount, so the size is kept. Only the top is clamped: with
     * topMargin 100, a top of 80 becomes 100 and the bottom is rebuilt as 100 plus the document's
     * current height.
     */
    public void moveBy(DocumentView view, int moveX, int moveY) {

        //父布局的左上角为起始位置,所以L,T,R,B即对应margin中的LEFT,TOP,RIGHT,BOTTOM
        dragLeft += moveX;
        dragTop += moveY;
        dragRight += moveX;
        dragBottom += moveY;

        if (dragTop < topMargin) {
            dragTop = topMargin;
            dragBottom = dragTop + documentView.getHeight();

        }
        view.setTemporaryBounds(dragLeft, dragTop, dragRight, dragBottom);
    }

    public void setDocumentViewMinimumWidth(int documentViewMinimumWidth) {
        this.documentViewMinimumWidth = documentViewMinimumWidth;
    }

    public void setDocumentViewMinimumHeight(int documentViewMinimumHeight) {
        this.documentViewMinimumHeight = documentViewMinimumHeight;
    }

    public void setDragDirection(int dragDirection) {
        this.dragDirection = dragDirection;
    }

    public void setDragTouch(boolean dragTouch) {
        this.dragTouch = dragTouch;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    private void adjustLeft(int deltaX) {

        dragLeft += deltaX;
        // Example: with right at 800 and a minimum of 361, dragging left to 500 would leave 300,
        // so left is pulled back to 439.
        if ((dragRight - dragLeft) < documentViewMinimumWidth) {
            dragLeft = dragRight - documentViewMinimumWidth;
        }
    }

    private void adjustRight(int deltaX) {

        dragRight += deltaX;
        if ((dragRight - dragLeft) < documentViewMinimumWidth) {
            dragRight = dragLeft + documentViewMinimumWidth;
        }
    }

    private void adjustTop(int deltaY) {
        dragTop += deltaY;
        // The top margin is applied first and the minimum height last, so when both cannot hold,
        // the minimum height wins and top may end above the margin.
        if (dragTop < topMargin) {
            dragTop = topMargin;
        }
        if ((dragBottom - dragTop) < documentViewMinimumHeight) {
            dragTop = dragBottom - documentViewMinimumHeight;
        }
    }

    private void adjustBottom(int deltaY) {
        dragBottom += deltaY;
        if ((dragBottom - dragTop) < documentViewMinimumHeight) {
            dragBottom = dragTop + documentViewMinimumHeight;
        }
    }

    //当文档大小等于最小尺寸时
    private boolean isMinimumSize() {
        // Uses exact equality, so this is true only when both width and height sit exactly at
        // their minimums.
        return ((dragRight - dragLeft)) == documentViewMinimumWidth && ((dragBottom - dragTop)) == documentViewMinimumHeight;
    }

}
