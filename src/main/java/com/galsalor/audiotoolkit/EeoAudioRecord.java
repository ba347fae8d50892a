/*
 * initRecording must run first: it sizes a 10 ms block, opens a VOICE_COMMUNICATION AudioRecord
 * and attaches any requested hardware effects to that recorder's session. startRecording then
 * starts a worker thread that reads blocks in a loop, counts frames and passes a copy of each read
 * to EeoAudioManager.sendAudioData. The loop ends when the recording flag drops or a read returns
 * nothing. stopRecording clears the flag, waits briefly for the worker, then stops and releases
 * the recorder and its effects, so initRecording is needed again before another start. The flag
 * and the frame count are volatile because the caller's thread and the worker share them.
 */
package com.galsalor.audiotoolkit;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import cn.galsalor.classin.logger.EOLogger;

/**
 * Java microphone path of EeoAudioManager: reads 10 ms PCM blocks from an AudioRecord on its own
 * thread and hands each to EeoAudioManager.sendAudioData.
 */
public class EeoAudioRecord {

    private static final String TAG = "EeoAudioRecord";
    /**
     * 100 blocks per second makes each block 10 ms of audio.
     */
    private static final int BLOCKS_PER_SECOND = 100;

    private final Context context;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    /**
     * Written by the worker thread and read by other threads through getRecordedFrames.
     */
    private volatile long recordedFrames;
    private long nativeApm;
    /**
     * Bytes in one 10 ms block of 16-bit PCM. It is set by initRecording and is the worker's read
     * size.
     */
    private int blockBytes;
    private int channels;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl gainControl;

    public EeoAudioRecord(Context context) {
        this.context = context;
    }

    /**
     * Returns false if the recorder cannot be built or does not initialize. Effects that are
     * unavailable or fail to create are skipped without failing the call.
     */
    public boolean initRecording(int sampleRate, int channels, boolean hardwareAEC, boolean hardwareNS,
                                 boolean hardwareAGC, long nativeApm, long nativeCallBackJava) {
        this.channels = channels;
        this.nativeApm = nativeApm;
        // Only a value of 2 selects stereo; every other value opens a mono input.
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Example: 48000 Hz stereo gives 48000/100 = 480 frames × 2 bytes × 2 channels = 1920
        // bytes. Integer division drops the remainder, so 22050 Hz gives 220 frames.
        blockBytes = sampleRate / BLOCKS_PER_SECOND * 2 * channels;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The buffer is at least two blocks and at least the platform minimum. If
            // getMinBufferSize reports an error as a negative value, the max falls back to two
            // blocks.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, blockBytes * 2));
        } catch (IllegalArgumentException | SecurityException e) {
            EOLogger.e(TAG, e);
            audioRecord = null;
            return false;
        }
        // The constructor can return a recorder that is not initialized. It is released at once so
        // the microphone is not held.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        int session = audioRecord.getAudioSessionId();
        // Each effect is attached to this recorder's session. create may return null, which leaves
        // the field null and that effect off.
        if (hardwareAEC && AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(session);
            if (echoCanceler != null) {
                echoCanceler.setEnabled(true);
            }
        }
        if (hardwareNS && NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(session);
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
            }
        }
        if (hardwareAGC && AutomaticGainControl.isAvailable()) {
            gainControl = AutomaticGainControl.create(session);
            if (gainControl != null) {
                gainControl.setEnabled(true);
            }
        }
        return true;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Requires a successful initRecording. After stopRecording the recorder is null and this
     * returns false.
     */
    public boolean startRecording() {
        if (audioRecord == null) {
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            EOLogger.e(TAG, e);
            return false;
        }
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer is reused for every read. Each delivered block is a fresh copy
                // trimmed to the bytes actually read, so the receiver can keep it while the next
                // read overwrites the buffer.
                byte[] block = new byte[blockBytes];
                while (recording) {
                    int read = audioRecord.read(block, 0, block.length);
                    // A zero or negative result, either no data or an error code, ends the loop.
                    if (read <= 0) {
                        break;
                    }
                    // Frames are bytes / (2 bytes per sample × channels); for example, 1920 stereo
                    // bytes count as 480 frames.
                    recordedFrames += read / (2 * channels);
                    byte[] data = new byte[read];
                    System.arraycopy(block, 0, data, 0, read);
                    EeoAudioManager.getInstance(context).sendAudioData(data);
                }
            }
        }, "EeoAudioRecord");
        recordThread.start();
        return true;
    }

    /** The audio processing module this recording feeds. */
    public long getRecordProcess() {
        return nativeApm;
    }

    /** Frames recorded since the start. */
    public long getRecordedFrames() {
        return recordedFrames;
    }

    public void stopRecording() {
        // The flag is cleared first so the worker leaves its loop after its current read. The join
        // waits at most 500 ms, and teardown continues after that even if the thread is still
        // running.
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt status so the caller still sees the interruption, while
                // teardown goes on.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                EOLogger.e(TAG, e);
            }
            // The effects are released before the recorder whose session they are attached to.
            if (echoCanceler != null) {
                echoCanceler.release();
                echoCanceler = null;
            }
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
                noiseSuppressor = null;
            }
            if (gainControl != null) {
                gainControl.release();
                gainControl = null;
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
