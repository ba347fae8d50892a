// Stand-in for the video cache library (com.galsalor.video_cache, not served by the registry):
// only the members this project calls.
package com.galsalor.video_cache.file;

/**
 * How many bytes the cache directory may hold.
 */
public class SizeLimitedDiskUsage {
    private final long maxSize;

    public SizeLimitedDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getMaxSize() {
        return maxSize;
    }
}
