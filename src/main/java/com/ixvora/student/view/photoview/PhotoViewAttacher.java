/*
 * Registers itself as the image view's touch listener and feeds each touch event to a scale
 * detector and a tap detector. Pinches scale the image matrix about the fingers' focus, keeping
 * the total scale from 1 to 3. Confirmed single taps go to the tap listener as fractions of the
 * view size.
 */
package com.ixvora.student.view.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom and tap reporting to an image view. A tap reports its place as fractions of the
 * view's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float scale = MIN_SCALE;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The running scale is clamped, and the step applied is the ratio to it: at 2.5
                // with a gesture factor of 1.4, 3.5 is clamped to 3 and the matrix is scaled by
                // 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // The view draws with setImageMatrix only in the matrix scale type. Starting from
                // the current image matrix keeps the zoom applied so far.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                matrix.set(imageView.getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (onPhotoTapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    // Fractions are of the view, not the image: a tap at x 540 in a 1080-wide view
                    // gives 0.5. The size check avoids dividing by zero before layout.
                    onPhotoTapListener.onPhotoTap(imageView, event.getX() / imageView.getWidth(), event.getY() / imageView.getHeight());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The scale detector runs first and both detectors always see the event; the touch counts
        // as handled if either used it.
        boolean handled = scaleDetector.onTouchEvent(event);
        return tapDetector.onTouchEvent(event) || handled;
    }
}
