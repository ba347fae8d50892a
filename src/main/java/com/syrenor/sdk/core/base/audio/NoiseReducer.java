package com.syrenor.sdk.core.base.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import com.syrenor.sdk.core.log.Logger;

/**
 * Noise suppression
 *
 */
@TargetApi(16)
public class NoiseReducer {

    private static final String TAG = Logger.getTag(NoiseReducer.class);
    private NoiseSuppressor suppressor = null;

    /**
     * Constructors
     *
     * @param record
     *            record objects, need to have been set to the global has been
     *            initialized
     */
    @TargetApi(16)
    public NoiseReducer(AudioRecord record) {
        // Created only when supported; otherwise suppressor stays null and enable() returns false.
        // A null record throws.
        if (isAvailable()) {
            this.suppressor = NoiseSuppressor.create(record.getAudioSessionId());
        }
    }

    /**
     * Is the device available
     *
     * @return True if available
     */
    public boolean isAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    /**
     * Noise suppression device switch
     *
     * @return true if succeeded
     */
    public boolean enable() {
        try {
            if (null != suppressor) {
                // 0 means enabled; any other status is logged and enable() returns false.
                int result = suppressor.setEnabled(true);
                if (0 == result) {
                    return true;
                } else {
                    Logger.i(TAG, "[CCPNoiseSuppressor - setEnable] CCPNoiseSuppressor setEnable failed " + result);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the caller gets false.
            Logger.e(TAG, "[CCPNoiseSuppressor - setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

}
