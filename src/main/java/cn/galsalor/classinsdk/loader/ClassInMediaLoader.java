/*
 * Process-wide facade that forwards image display, download and photo-viewer requests to a
 * pluggable IClassInMediaLoader. Callers must call init before any forwarding method; until then
 * each forwarding method throws IllegalStateException instead of delegating, while getLoader
 * simply returns null. A later init call replaces the delegate for all following calls.
 */
package cn.galsalor.classinsdk.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ClassInMediaLoader {
    /**
     * Created when the class is initialized, so getInstance always returns this one object.
     */
    private static final ClassInMediaLoader INSTANCE = new ClassInMediaLoader();
    private IClassInMediaLoader mLoader;

    private ClassInMediaLoader() {
    }

    /**
     * Returns true when no delegate has been set; callers treat true as not ready and throw.
     */
    private boolean ensureLoader() {
        return mLoader == null;
    }

    public static ClassInMediaLoader getInstance() {
        return INSTANCE;
    }

    public void displayGif(@NonNull ImageView imageView, @NonNull Object source) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.displayGif(imageView, source);
    }

    public void displayIcon(@NonNull ImageView imageView, @NonNull int iconRef) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.displayIcon(imageView, iconRef);
    }

    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String url,
                                 int reqWidth, int reqHeight) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.displayThumbnail(imageView, url, reqWidth, reqHeight);
    }

    public File downloadFile(@NonNull Context context, @NonNull Object source)
            throws ExecutionException, InterruptedException {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        return mLoader.downloadFile(context, source);
    }

    /**
     * The callback is passed through as is; the delegate decides when onSuccess or onFail runs.
     */
    public void downloadImage(@NonNull Context context, @NonNull Object source, IClassInCallBack iClassInCallBack) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.downloadImage(context, source, iClassInCallBack);
    }

    public IClassInMediaLoader getLoader() {
        return mLoader;
    }

    /**
     * There is no null check here; a null loader makes the forwarding methods throw again as if
     * init had never run.
     */
    public void init(@NonNull IClassInMediaLoader loader) {
        mLoader = loader;
    }

    public void showPhotoView(@NonNull Context context, @NonNull List<String> data, @NonNull int position) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be called first");
        }
        mLoader.showPhotoView(context, data, position);
    }

}
