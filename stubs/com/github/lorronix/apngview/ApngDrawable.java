/* Stand-in for the APNG view library (com.github.lorronix.apngview): not the real library; it decodes no APNG frames. */
package com.github.lorronix.apngview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * An animated PNG drawable. The stand-in shows the first frame it is given and counts plays; it
 * runs from start until stop.
 */
public class ApngDrawable extends Drawable implements Animatable {
    private final Bitmap firstFrame;
    private int numPlays;
    private boolean running;

    public ApngDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    /** The APNG drawable shown by an image view, or null when it shows something else. */
    public static ApngDrawable getFromView(View view) {
        if (!(view instanceof ImageView)) {
            return null;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    @Override
    public void start() {
        running = numPlays != 0;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
