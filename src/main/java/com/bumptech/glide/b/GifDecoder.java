/*
 * Declares a decoder contract: access to the data buffer, frame count and index, per-frame delay,
 * iteration count and byte size, a nullable next-frame Bitmap, and clear. BitmapProvider lets a
 * caller supply and take back the Bitmaps and byte and int arrays.
 */
package com.bumptech.glide.b;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

public interface GifDecoder
{
    @NonNull
    ByteBuffer getData();

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);

    void advance();

    int getNextDelay();

    int getFrameCount();

    int getCurrentFrameIndex();

    void resetFrameIndex();

    int getTotalIterationCount();

    int getByteSize();

    /**
     * The only nullable result in this interface, so callers must handle a missing frame.
     */
    @Nullable
    Bitmap getNextFrame();

    void clear();

    /**
     * Every method here is annotated so that it neither takes nor returns null.
     */
    interface BitmapProvider
    {
        @NonNull
        Bitmap obtain(int width, int height, @NonNull Bitmap.Config config);

        void release(@NonNull Bitmap bitmap);

        void release(@NonNull byte[] bytes);

        void release(@NonNull int[] array);

        @NonNull
        byte[] obtainByteArray(int size);

        @NonNull
        int[] obtainIntArray(int size);
    }
}
