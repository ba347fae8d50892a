package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

/**
 * Rectangle. In selection mode the rectangle only selects the layers it touches and is not kept.
 */
public class RectangleBrush extends ShapeBrush {
    private boolean selectionMode;

    public static RectangleBrush create(Context context) {
        return new RectangleBrush();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, TouchPoint first, TouchPoint last) {
        canvas.drawRect(rect, paint);
    }
}
