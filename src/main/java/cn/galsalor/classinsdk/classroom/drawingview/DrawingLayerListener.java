/*
 * Relays layer gestures from a DrawingLayerContainer into the owning DrawingView. Selecting raises
 * the layer by its hierarchy value after clearing the erase selection. Deselecting switches to
 * read mode and then raises the layer. Moving and releasing copy the layer's margins, size, scale
 * and rotation into the current drawing step's layer frame, and only a release finishes the step
 * and re-crops an image layer's picture. Move-selection and transform callbacks push each affected
 * layer's bounds into the DrawingView and report to its step delegate. Each layer item is cast to
 * View and its layout params to RelativeLayout.LayoutParams.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.view.View;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerContainer;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerDragScaleImageView;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;

import java.util.List;

class DrawingLayerListener implements DrawingLayerContainer.LayerDelegate {
    final DrawingView drawingView;

    DrawingLayerListener(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param drawingLayerItem      当前选中图层项
     */
    @Override
    public void onLayerSelected(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem) {
        drawingView.clearEraseSelection();
        drawingView.bringLayerToFront(drawingLayerItem.getLayerHierarchy());
    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param drawingLayerItem      当前操作图层项
     */
    @Override
    public void onLayerMoved(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem) {
        // The item is cast to View, so a layer item that is not a View throws ClassCastException
        // here.
        View eView = (View) drawingLayerItem;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) eView.getLayoutParams();
        // The frame stores edges rather than size: a layer with leftMargin 100 and width 200 gets
        // left 100 and right 300, and scale comes from scaleX alone.
        drawingView.getCurrentDrawingStep().getLayerFrame().setLeft(layoutParams.leftMargin);
        drawingView.getCurrentDrawingStep().getLayerFrame().setTop(layoutParams.topMargin);
        drawingView.getCurrentDrawingStep().getLayerFrame().setRight(layoutParams.leftMargin + layoutParams.width);
        drawingView.getCurrentDrawingStep().getLayerFrame().setBottom(layoutParams.topMargin + layoutParams.height);
        drawingView.getCurrentDrawingStep().getLayerFrame().setScale(eView.getScaleX());
        drawingView.getCurrentDrawingStep().getLayerFrame().setRotation(eView.getRotation());
    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param drawingLayerItem      当前操作图层项
     */
    @Override
    public void onLayerReleased(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem) {
        // A null item returns before any frame update, so no step is finished for it.
        if (drawingLayerItem == null) return;
        View eView = (View) drawingLayerItem;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) eView.getLayoutParams();
        drawingView.getCurrentDrawingStep().getLayerFrame().setLeft(layoutParams.leftMargin);
        drawingView.getCurrentDrawingStep().getLayerFrame().setTop(layoutParams.topMargin);
        drawingView.getCurrentDrawingStep().getLayerFrame().setRight(layoutParams.leftMargin + layoutParams.width);
        drawingView.getCurrentDrawingStep().getLayerFrame().setBottom(layoutParams.topMargin + layoutParams.height);
        drawingView.getCurrentDrawingStep().getLayerFrame().setScale(eView.getScaleX());
        drawingView.getCurrentDrawingStep().getLayerFrame().setRotation(eView.getRotation());
        // The frame is filled first, so the step reported as finished already holds the release
        // position.
        drawingView.notifyStepFinished();
        // Only image layers are refreshed, by cropping the drawing at the layer's margin-and-size
        // rectangle.
        if (drawingLayerItem instanceof DrawingLayerDragScaleImageView) {
            DrawingLayerDragScaleImageView imageView = (DrawingLayerDragScaleImageView) drawingLayerItem;
            imageView.setDrawingImage(drawingView.cropDrawingImage(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height));
        }

    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param drawingLayerItem      当前操作图层项
     */
    @Override
    public void onLayerDeselected(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem) {
        // A null item is ignored before the switch to read mode, so nothing changes for it.
        if (drawingLayerItem == null) return;
        drawingView.switchToReadMode();
        drawingView.bringLayerToFront(drawingLayerItem.getLayerHierarchy());
    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param isMultiSelect         是否多选
     * @param drawingLayerItem      当前操作图层项
     * @param drawingLayerItemList  操作图层列表
     */
    @Override
    public void onMoveSelectionChanged(DrawingLayerContainer drawingLayerContainer, boolean isMultiSelect, DrawingLayerItem drawingLayerItem, List<DrawingLayerItem> drawingLayerItemList) {
        // The move list is rebuilt on every call, so entries from the previous selection do not
        // carry over.
        drawingView.getMoveViewList().clear();
        if (isMultiSelect) {
            //多选
            drawingView.getMoveViewList().addAll(drawingLayerItemList);
        } else {
            //单选
            drawingView.getMoveViewList().add(drawingLayerItem);
            //移动视图层级提升
            drawingView.bringLayerToFront(drawingLayerItem.getLayerHierarchy());
        }
        // In multi-select mode an empty item list stops here, and the delegate is not told of an
        // empty move.
        if (drawingView.getMoveViewList().size() == 0) return;
        // The delegate receives the owner view, the count and the same list that the loop below
        // walks.
        drawingView.getDrawingStepDelegate().onLayersMoved(drawingView.ownerView, drawingView.getMoveViewList().size(), drawingView.getMoveViewList());
        // Each listed layer's bounds are sent as corner coordinates: margins 10,20 with size 50x40
        // give 10,20,60,60, and the last argument is false for every layer.
        for (DrawingLayerItem layerItem : drawingView.getMoveViewList()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((View) layerItem).getLayoutParams();
            int x1 = layoutParams.leftMargin;
            int y1 = layoutParams.topMargin;
            int x2 = layoutParams.leftMargin + layoutParams.width;
            int y2 = layoutParams.topMargin + layoutParams.height;
            drawingView.updateLayerBounds(layerItem.getLayerHierarchy(), x1, y1, x2, y2, false);
        }
    }

    /**
     * @param drawingLayerContainer 包裹视图
     * @param currentView           当前操作View
     * @param drawingLayerItem      当前操作图层项
     */
    @Override
    public void onLayerTransformed(DrawingLayerContainer drawingLayerContainer, View currentView, DrawingLayerItem drawingLayerItem, float moveX, float moveY, float scaleX, float scaleY) {
        // Bounds come from currentView's layout params while the hierarchy key comes from
        // drawingLayerItem, so both arguments must describe the same layer.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
        int x1 = layoutParams.leftMargin;
        int y1 = layoutParams.topMargin;
        int x2 = x1 + layoutParams.width;
        int y2 = y1 + layoutParams.height;
        drawingView.updateLayerBounds(drawingLayerItem.getLayerHierarchy(), x1, y1, x2, y2, false);
        // Bounds are updated before the delegate hears of the resize, and the move and scale
        // values pass through unchanged.
        drawingView.getDrawingStepDelegate().onLayerResized(drawingView.ownerView, currentView, drawingLayerItem, moveX, moveY, scaleX, scaleY);
    }
}
