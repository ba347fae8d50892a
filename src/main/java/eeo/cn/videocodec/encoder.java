/*
 * Wraps a native encoder. initEncoder opens a handle, sendRawData passes raw frames with their
 * size, and deleteEncoder closes the handle. processEncodedData hands encoded bytes to the
 * listener given at construction and always returns true.
 */
package eeo.cn.videocodec;

import cn.galsalor.classin.logger.EOLogger;

public class encoder {

    /**
     * Zero means no encoder is open. Every method that reads or replaces the handle is
     * synchronized on the instance.
     */
    private long encoderHandle = 0;


    public interface EncodedDataListener{
        public void onEncodedData(byte[] encodeData);
    }

    EncodedDataListener listener;

    public encoder(EncodedDataListener encodedDataListener) {
        this.listener = encodedDataListener;

    }

    static
    {
       new NativeLibraryLoader();
    }

    public synchronized void deleteEncoder() {
        if (0 != encoderHandle) {
            nativeCloseEncoder(encoderHandle);
        }
        encoderHandle = 0;
        EOLogger.i("eeo codec","close encoder:" );
    }

    public synchronized void initEncoder() {
        // Re-initializing closes the existing encoder first, so an older native encoder is not
        // left open.
        if (0 != encoderHandle) {
            nativeCloseEncoder(encoderHandle);
        }

        encoderHandle = nativeInitEncoder();
        EOLogger.i("eeo codec","start encoder:" );

    }

    public boolean processEncodedData(byte[] encodeData) {
        listener.onEncodedData(encodeData);
        return true;
    }

    public synchronized void sendRawData(byte[] raw_data,int width,int height) {
        // Frames with a zero width or height are ignored even when an encoder is open.
        if(width == 0 || height == 0){
            return;
        }
        if (0 != encoderHandle) {
            nativeSendVideoData(raw_data, width, height, encoderHandle);
        }
    }

    private native long nativeInitEncoder();

    private native void nativeCloseEncoder(long encoderHandle);

    private native void nativeSendVideoData(byte[] raw_data, int width, int height, long encoderHandle);


}
