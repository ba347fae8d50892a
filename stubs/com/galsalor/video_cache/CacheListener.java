// Stand-in for the video cache library (com.galsalor.video_cache, not served by the registry):
// only the members this project calls.
package com.galsalor.video_cache;

import java.io.File;

public interface CacheListener {
    void onCacheProgress(File cacheFile, String url, int percentsAvailable);
}
