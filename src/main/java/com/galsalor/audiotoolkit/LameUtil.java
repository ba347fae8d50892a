package com.galsalor.audiotoolkit;

/**
 * The LAME MP3 encoder of the native audio library: 16-bit PCM in, MP3 frames out.
 */
public class LameUtil {

    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality);

    /** Returns the number of MP3 bytes written to mp3buf. */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /** Returns the number of MP3 bytes still held by the encoder, written to mp3buf. */
    public static native int flush(byte[] mp3buf);

    public static native void close();
}
