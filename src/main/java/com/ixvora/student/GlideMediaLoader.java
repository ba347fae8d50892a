/*
 * Implements IClassInMediaLoader with Glide. Icons, GIFs and thumbnails load straight into an
 * ImageView, a bitmap download reports through IClassInCallBack, a file download blocks until it
 * returns the file, and photo viewing is handed to AppUtils.startImagePager. Each display method
 * returns early when the view has no context.
 */
package com.ixvora.student;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import cn.galsalor.classinsdk.loader.IClassInCallBack;
import cn.galsalor.classinsdk.loader.IClassInMediaLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixvora.student.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideMediaLoader implements IClassInMediaLoader{
    @Override
    public void displayIcon(@NonNull ImageView imageView, @NonNull int resId) {
        if (imageView.getContext() == null) {
            return;
        }
        // The drawable resource is scaled with fitCenter, so it fits inside the view without
        // cropping.
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    @Override
    public void displayGif(@NonNull ImageView imageView, @NonNull Object object) {
        if (imageView.getContext() == null) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the source and the decoded data on disk.
        Glide.with(imageView.getContext()).asGif().load(object).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    @Override
    public void downloadImage(@NonNull Context context, @NonNull Object url, IClassInCallBack callback) {
        // The result is delivered through the RequestListener. Returning true from either listener
        // method tells Glide the event was handled, so the target is not updated. With a null
        // callback the methods return false and Glide goes on to the empty SimpleTarget.
        Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null && callback != null) {
                    callback.onSuccess(resource);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFail(e);
                    // e may be null; it is passed to onFail unchanged.
                    return true;
                }
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The result is delivered through the listener above
            }
        });
    }

    @Override
    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String url, int width, int height) {
        try {
            if (imageView.getContext() == null) {
                return;
            }

            // centerCrop together with override loads the image at width by height pixels and
            // crops it to fill the view.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions().centerCrop().override(width, height))
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions while starting the load are logged and swallowed, so they do not
            // propagate to the caller.
            Log.e("GlideClassInMediaLoader", "displayThumbnail: " + e.toString());
        }
    }

    @Override
    public File downloadFile(@NonNull Context context, @NonNull Object url) throws ExecutionException, InterruptedException {
        // get() blocks the calling thread until the full-size download finishes, so the calling
        // thread must not be the main thread; load failures surface as ExecutionException.
        return Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    @Override
    public void showPhotoView(@NonNull Context context, @NonNull List<String> url, @NonNull int position) {
        AppUtils.startImagePager(context, url, position);
    }

}
