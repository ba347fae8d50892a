package cn.galsalor.classinsdk.classroom.drawingview.listener;

import java.util.UUID;

/**
 * Told when a photo has been put on the board as the layer with this id.
 */
public interface DrawingConfigListener {

    void onPhotoFinished(UUID uuid);
}
