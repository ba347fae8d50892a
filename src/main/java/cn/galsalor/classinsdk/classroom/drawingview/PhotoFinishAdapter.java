/*
 * Implements DrawingConfigListener with an empty onPhotoFinished, so a finished photo's UUID is
 * accepted and no action follows.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;

import java.util.UUID;

class PhotoFinishAdapter implements DrawingConfigListener {
    final DrawingView drawingView;
    PhotoFinishAdapter(DrawingView drawingView){
        this.drawingView=drawingView;
    }

    @Override
    public void onPhotoFinished(UUID uuid) {
    }
}
