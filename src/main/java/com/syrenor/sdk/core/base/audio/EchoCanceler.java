package com.syrenor.sdk.core.base.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;

import com.syrenor.sdk.core.log.Logger;

/**
 * Echo cancellation
 *
 */
@TargetApi(16)
public class EchoCanceler {

    private static final String TAG = Logger.getTag(EchoCanceler.class);
    private AcousticEchoCanceler canceler = null;

    /**
     * Is the device's echo cancellation hardware device available
     *
     * @return True if available
     */
    public boolean isAvailable() {
        // A static platform query, so every instance gets the same answer.
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * Constructors
     *
     * Create echo cancellation devices
     *
     * @param record record objects, need to have been set to the global has been initialized
     */
    @TargetApi(16)
    public EchoCanceler(AudioRecord record) {
        // A null record throws here. Without platform support canceler stays null and enable()
        // returns false.
        if (isAvailable()) {
            canceler = AcousticEchoCanceler.create(record.getAudioSessionId());
        }
    }

    /**
     * Echo cancellation device switch
     *
     * @return true if succeeded
     */
    public boolean enable() {
        try {
            if (null != canceler) {
                // setEnabled returns 0 on success; any other status is logged and reported as
                // false.
                final int audioId = canceler.setEnabled(true);
                if (0 != audioId) {
                    Logger.i(TAG,"[setEnable] CCPAcousticEchoCanceler setEnable failed " + audioId);
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }
}
