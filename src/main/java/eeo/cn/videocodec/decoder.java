/*
 * Wraps a native decoder that renders into an Android Surface. One native handle, guarded by the
 * instance lock, connects start, data feeding and stop. Encoded data sent before start or after
 * stop is dropped.
 */
package eeo.cn.videocodec;

import android.view.Surface;

import cn.galsalor.classin.logger.EOLogger;

public class decoder {

    /**
     * Zero means no native decoder is open.
     */
    private long nativeHandle = 0;

    static
    {
        new NativeLibraryLoader();
    }

    public synchronized void sendEncodedVideoData(byte[] pEncode_data) {
        if (0 != nativeHandle) {
            nativeSendEncodedVideoData(pEncode_data, nativeHandle);
        }

        // Logs on every call, including when the data was dropped.
        EOLogger.d("eeo codec","send decoder data :" );
    }



    public synchronized void start(Surface surface) {
        if (0 != nativeHandle) {
            // Calling start again closes the open decoder first, so each instance holds at most
            // one.
            nativeCloseDecoder(nativeHandle);
        }

        nativeHandle = nativeInitDecoder(surface);
        EOLogger.i("eeo codec", "start decoder:");
    }

    public synchronized void stop() {
        if (0 != nativeHandle) {
            nativeCloseDecoder(nativeHandle);
        }

        nativeHandle = 0;
        EOLogger.i("eeo codec", "stop decoder:");
    }



    private native void nativeCloseDecoder(long nativeDecoder);

    private native long nativeInitDecoder(Surface surface);

    private native void nativeSendEncodedVideoData(byte[] pEncode_data, long nativeDecoder);
}
