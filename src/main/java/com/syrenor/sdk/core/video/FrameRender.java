/*
 * Draws bitmaps handed to showThumbnail onto an attached SurfaceView's surface, scaled to a given
 * rectangle or to the whole surface. When the surface is resized, it tells the
 * SurfaceHolderCallback and reports the new full-surface rectangle to the Listener under this
 * account. init must run before drawing, because with no view showThumbnail does nothing.
 */
package com.syrenor.sdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syrenor.sdk.core.log.Logger;

/**
 * Shows one account's call video in a plain SurfaceView: thumbnails are drawn into the view's
 * surface, and the view's size goes back to the call manager as the destination rectangle.
 */
public class FrameRender extends VideoCaptureListener implements SurfaceHolder.Callback {

    private static final String TAG = Logger.getTag(FrameRender.class);

    /** Told where the account's video is shown. */
    public interface Listener {
        void changeDestRect(String account, Rect rect);
    }

    private final String account;
    private final Listener listener;
    private SurfaceView view;
    private SurfaceHolderCallback holderCallback;
    /**
     * Fractions of the frame; the default 0..1 on both axes covers the whole frame.
     */
    private final RectF coordinates = new RectF(0f, 0f, 1f, 1f);

    public FrameRender(String account, Listener listener) {
        this.account = account;
        this.listener = listener;
    }

    public void init(SurfaceView view, SurfaceHolderCallback holderCallback) {
        if (this.view != null) {
            // Unhooks the previous view so its surface events stop reaching this renderer.
            this.view.getHolder().removeCallback(this);
        }
        this.view = view;
        this.holderCallback = holderCallback;
        if (view != null) {
            view.getHolder().addCallback(this);
        }
    }

    /** Sets the visible part of the frame, as fractions left, right, top, bottom. */
    public void setCoordinates(float left, float right, float top, float bottom) {
        // RectF.set takes left, top, right, bottom, so the arguments are reordered here.
        coordinates.set(left, top, right, bottom);
    }

    public RectF getCoordinates() {
        return coordinates;
    }

    public void showThumbnail(Bitmap bitmap, Rect rect) {
        if (view == null || bitmap == null) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        // The canvas is null while the surface does not exist, for example before surfaceCreated
        // or after surfaceDestroyed.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            Logger.d(TAG, "showThumbnail no surface for %s", account);
            return;
        }
        try {
            // A null source rectangle scales the whole bitmap into the destination, so a 320x240
            // bitmap on a 640x480 canvas with no rect fills the canvas.
            canvas.drawBitmap(bitmap, null, rect != null ? rect : new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } finally {
            // Posting in finally keeps the surface from staying locked if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holderCallback != null) {
            holderCallback.onSurfaceChanged(holder);
        }
        if (listener != null) {
            // A resize to 720x1280 reports Rect(0, 0, 720, 1280), the whole surface as the
            // destination.
            listener.changeDestRect(account, new Rect(0, 0, width, height));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
