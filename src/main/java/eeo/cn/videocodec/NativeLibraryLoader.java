/*
 * Loads the codec's three native libraries once per class loader. The class-wide lock and static
 * flag make the loading happen once, and creating an instance just triggers it.
 */
package eeo.cn.videocodec;

public class NativeLibraryLoader {

    private static boolean librariesLoaded = false;

    public NativeLibraryLoader() {
        loadNativeLibraries();
    }

    static void loadLibrary(String libraryName) throws UnsatisfiedLinkError, SecurityException {
        System.loadLibrary(libraryName);
    }

    static void loadNativeLibraries() {
        synchronized (NativeLibraryLoader.class) {
            if (!librariesLoaded) {
                // The flag is set before any load runs, so a later call never repeats the loads.
                librariesLoaded = true;
                loadLibrary("eeoffmpeg");
                loadLibrary("yuv");
                loadLibrary("FFmpegVideoCodec");
            }
        }
    }
}
