// Stand-in for the video cache library (com.galsalor.video_cache, not served by the registry).
// It runs no local proxy: a URL whose file is already in the cache directory is played from that
// file, any other URL is played from the network as it is. Listeners are kept per URL and told
// when the URL is found complete in the cache.
package com.galsalor.video_cache;

import android.content.Context;
import android.net.Uri;

import com.galsalor.video_cache.file.SizeLimitedDiskUsage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final long maxCacheSize;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.maxCacheSize = builder.maxCacheSize;
    }

    /**
     * The cached file of a URL: its last path segment in the cache directory.
     */
    public File getCacheFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(cacheDirectory, name == null ? String.valueOf(url.hashCode()) : name);
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        if (isCached(url)) {
            File file = getCacheFile(url);
            notifyListeners(url, file);
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    private void notifyListeners(String url, File file) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners == null) return;
        for (CacheListener listener : new ArrayList<>(urlListeners)) {
            listener.onCacheProgress(file, url, 100);
        }
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners == null) {
            urlListeners = new ArrayList<>();
            listeners.put(url, urlListeners);
        }
        urlListeners.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners != null) {
            urlListeners.remove(listener);
        }
    }

    public void shutdown() {
        listeners.clear();
    }

    public static final class Builder {
        private File cacheDirectory;
        private long maxCacheSize;

        public Builder(Context context) {
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder diskUsage(SizeLimitedDiskUsage diskUsage) {
            this.maxCacheSize = diskUsage.getMaxSize();
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
