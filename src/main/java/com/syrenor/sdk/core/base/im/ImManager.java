/*
 * Keeps a single recorder that captures microphone audio as AMR narrowband into a file the caller
 * gives. Starting schedules two main-thread tasks, a repeating amplitude poll and a one-off
 * time-out. stopRecorder cancels both and releases the recorder, and every path that ends a
 * recording goes through it. Amplitude and time-out events arrive on the main thread; start and
 * complete events arrive on the caller's thread.
 */
package com.syrenor.sdk.core.base.im;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.syrenor.sdk.core.log.Logger;

/**
 * Records voice messages (AMR) into a file and reports start, amplitude, time-out and
 * completion to its RecordingListener.
 */
public class ImManager {

    private static final String TAG = Logger.getTag(ImManager.class);
    /**
     * Recording length cap in seconds: the time-out task fires after 60 * 1000 = 60000 ms and
     * reports this value.
     */
    private static final int MAX_SECONDS = 60;
    private static final long AMPLITUDE_INTERVAL = 200L;

    private static ImManager instance;

    /** Events of one recording. */
    public interface RecordingListener {
        void onStart();

        void onComplete();

        void onTimeOut(int timeOut);

        void onAmplitude(double amplitude);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordingListener listener;
    private MediaRecorder recorder;
    private String currentFile;

    private final Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            MediaRecorder r = recorder;
            if (r == null) {
                return;
            }
            if (listener != null) {
                // getMaxAmplitude returns the peak since the previous call, up to 32767, so this
                // scales it to 0..1; a peak of 16384 gives about 0.5.
                listener.onAmplitude(r.getMaxAmplitude() / 32767.0);
            }
            // Re-posts itself every 200 ms until stopRecorder removes it or the recorder field is
            // cleared.
            handler.postDelayed(this, AMPLITUDE_INTERVAL);
        }
    };

    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // Stops before notifying, so the listener sees the recorder already released; no
            // onComplete is sent for a time-out.
            stopRecorder();
            if (listener != null) {
                listener.onTimeOut(MAX_SECONDS);
            }
        }
    };

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /** Stops any recording and drops the instance. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.stopRecorder();
            instance.listener = null;
            instance = null;
        }
    }

    public void setRecordingListener(RecordingListener listener) {
        this.listener = listener;
    }

    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * Starts recording the voice message with the given id into the given file.
     */
    public synchronized void startRecording(String recordId, String filePath) {
        // Ends any earlier recording first, without an onComplete for it, so only one recorder
        // exists and its pending tasks are cancelled.
        stopRecorder();
        currentFile = filePath;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.printErrStackTrace(TAG, e, "start recording %s failed", recordId);
            // Releases the half-built recorder so it is never polled; no listener event reports
            // the failure.
            stopRecorder();
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(amplitudeTask, AMPLITUDE_INTERVAL);
        handler.postDelayed(timeOutTask, MAX_SECONDS * 1000L);
    }

    public synchronized void stopRecording() {
        // Read before stopRecorder clears the field, so onComplete fires only when a recording was
        // actually running.
        boolean wasRecording = recorder != null;
        stopRecorder();
        if (wasRecording && listener != null) {
            listener.onComplete();
        }
    }

    private synchronized void stopRecorder() {
        handler.removeCallbacks(amplitudeTask);
        handler.removeCallbacks(timeOutTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was written
            }
            recorder.release();
            recorder = null;
        }
    }
}
