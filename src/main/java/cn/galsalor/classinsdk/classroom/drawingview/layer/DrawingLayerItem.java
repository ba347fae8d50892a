/*
 * Contract for a layer on a drawing page that keeps its page index, drawn steps, original
 * geometry, and lock and handling flags. The package's touch listeners cast items to View and read
 * RelativeLayout.LayoutParams, so any item they serve must be such a view.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.support.annotation.NonNull;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import java.util.List;
import java.util.UUID;

public interface DrawingLayerItem {

    public int getAtPresentPage();

    public void setAtPresentPage(int atPresentPage);

    public List<DrawingStep> getDrawnSteps();

    public void scaleXY(float scaleX, float scaleY);

    public void scale(float scale);

    /**
     * Touch listeners treat 1 as locked: the touch is consumed but the layer is never moved.
     */
    public int getLocked();

    public Brush.Frame getFrame(@NonNull DrawingStep step);

    public void setOriginalWidth(float originalWidth);

    public void setOriginalHeight(float originalHeight);

    public void setOriginalDrawWidth(float originalDrawWidth);

    public void setOriginalDrawHeight(float originalDrawHeight);

    public float getOriginalLeft();

    public float getOriginalTop();

    public void setOriginalLeft(float originalLeft);

    public void setOriginalTop(float originalTop);

    UUID getLayerHierarchy();

    /**
     * When false, the touch listeners return false and leave the event unhandled.
     */
    boolean isCanHandle();

    void setCanHandle(boolean bShow);

    void setHandling(boolean show);

    void setRecentlyTop(float topPercent);

    void setFinalTop(float finalTop);

}
