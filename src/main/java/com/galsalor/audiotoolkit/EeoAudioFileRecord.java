/*
 * Encodes 16-bit PCM audio that native code writes into a shared direct buffer, and appends the
 * encoded bytes to a file. The call order is initAudioFileRecord, then start, then encodePcmData,
 * then stop. initAudioFileRecord sets up the LameUtil encoder and opens the output streams, and
 * start passes the buffer and the sample rate to the native recorder. Each encodePcmData call
 * encodes one full buffer, and stop halts the native side, flushes the encoder and closes the
 * file. The direct buffer, the sample and output arrays and the streams are shared state, so
 * encodePcmData needs a successful initAudioFileRecord first.
 */
package com.galsalor.audiotoolkit;

import android.annotation.TargetApi;
import android.os.Build;

import cn.galsalor.classin.logger.EOLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EeoAudioFileRecord {
    private static final String TAG = "EeoAudioFileRecord";

    private FileOutputStream fos;
    private BufferedOutputStream bos;

    final boolean debug = false;
    long _nativeRecord = 0;
    private ByteBuffer mDirectBuffer = null;
    private short[] inputShortArr;
    private byte[] outputByteArr;
    private static final int DIRECT_BUF_SIZE = 640;
    private int encodedSampleRate = 16000;
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 16;

    private FileOutputStream testfos;
    private BufferedOutputStream testbos;

    EeoAudioFileRecord() {
        // 640 bytes of 16-bit samples give 320 shorts, so each encode call consumes exactly one
        // full buffer.
        inputShortArr = new short[DIRECT_BUF_SIZE / 2];
        outputByteArr = new byte[8800];
        mDirectBuffer = ByteBuffer.allocateDirect(DIRECT_BUF_SIZE);
    }

    public boolean start(long nativePlayer) {
        _nativeRecord = nativePlayer;
        nativeFilePlayerDirectBufferAddress(mDirectBuffer, _nativeRecord, encodedSampleRate);
        return true;
    }

    private boolean endWriteVm() {
        // Drains what the encoder still holds into outputByteArr; a result of zero or less writes
        // nothing.
        int recBufferBytes = LameUtil.flush(outputByteArr);
        // The stream and encoder are released even when the encoder has nothing left to flush
        try {
            if (recBufferBytes > 0) {
                bos.write(outputByteArr, 0, recBufferBytes);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bos = null;
            LameUtil.close();
            EOLogger.i(TAG, "end vm recording");
        }
        return true;

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean encodePcmData() {
        // Rewinding resets the position to 0, so the short view always starts at the first sample
        // rather than where an earlier read stopped.
        mDirectBuffer.rewind();
        mDirectBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inputShortArr);
        // The same mono array is passed as both channel inputs, with 320 samples per call.
        int recBufferBytes = LameUtil.encode(
                inputShortArr
                , inputShortArr
                , DIRECT_BUF_SIZE / 2
                , outputByteArr);
        if (recBufferBytes > 0) {
            try {
                bos.write(outputByteArr, 0, recBufferBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean initAudioFileRecord(String filePath) {
        // The input and output rates are both 16000 Hz, with one channel, a bit rate of 16 and
        // quality 7.
        LameUtil.init(16000, DEFAULT_LAME_IN_CHANNEL, encodedSampleRate, DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);

        try {
            File pcmFile = new File(filePath);
            fos = new FileOutputStream(pcmFile);
            bos = new BufferedOutputStream(fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean stop() {
        EOLogger.i(TAG, "stop vm recording");
        // Native recording is stopped before the encoder is flushed and the streams are closed.
        nativeFilePlayerStopVM(_nativeRecord);
        endWriteVm();

        try {
            // Closing bos in endWriteVm already closes fos through the buffered stream, so this
            // second close has no further effect; fos is cleared either way.
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            fos = null;
        }
        return true;
    }

    private native void nativeFilePlayerStopVM(long nativePlayer);

    private native void nativeFilePlayerDirectBufferAddress(ByteBuffer buffer, long nativePlayer, int sampleRate);
}
