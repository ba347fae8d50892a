/*
 * Contract that ClassInMediaLoader delegates to, covering photo viewing, GIF, icon and thumbnail
 * display, and blocking or callback-based downloads.
 */
package cn.galsalor.classinsdk.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public interface IClassInMediaLoader {

    void showPhotoView(@NonNull Context context, @NonNull List<String> data, @NonNull int position);

    void displayGif(@NonNull ImageView imageView, @NonNull Object gifRef);

    /**
     * Blocking: returns the downloaded File and may throw ExecutionException or
     * InterruptedException, which ClassInMediaLoader passes on to its caller.
     */
    File downloadFile(@NonNull Context context, @NonNull Object source)
            throws ExecutionException, InterruptedException;
    void downloadImage(@NonNull Context context, @NonNull Object source, IClassInCallBack iDownloadFileCallback);

    void displayIcon(@NonNull ImageView imageView, @NonNull int iconRef);

    void displayThumbnail(@NonNull ImageView imageView, @NonNull String url,
                          int reqWidth, int reqHeight);
}
