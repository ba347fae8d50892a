package com.bumptech.glide.b;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

public interface a_2
{
    @NonNull
    ByteBuffer a();

    void a(@NonNull Bitmap.Config config);

    void b();

    int c();

    int d();

    int e();

    void f();

    int g();

    int h();

    @Nullable
    Bitmap i();

    void j();

    /**
     * Every method here is annotated so that it neither takes nor returns null.
     */
    interface a_3
    {
        @NonNull
        Bitmap a(int width, int height, @NonNull Bitmap.Config config);

        void a(@NonNull Bitmap bitmap);

        void a(@NonNull byte[] bytes);

        void a(@NonNull int[] array);

        @NonNull
        byte[] a(int size);

        @NonNull
        int[] b(int size);
    }
}
