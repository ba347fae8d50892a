/*
 * Wraps the platform AutomaticGainControl for one AudioRecord session: the constructor creates the
 * effect only when the system reports it available, and enable switches it on, returning false if
 * it was never created, if setEnabled gives a non-zero status, or if that call throws.
 */
package com.syrenor.sdk.core.base.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AutomaticGainControl;

import com.syrenor.sdk.core.log.Logger;

@TargetApi(16)
public class GainControl {

    private static final String TAG = Logger.getTag(GainControl.class);
    private AutomaticGainControl gainControl = null;

    /**
     * Initialize the automatic gain control
     */
    @TargetApi(16)
    public GainControl(AudioRecord record) {
        if (isAvailable()) {
            // Otherwise gainControl stays null, so enable returns false without calling the
            // platform.
            this.gainControl = AutomaticGainControl.create(record.getAudioSessionId());
        }
    }

    /**
     * Whether the current system supports automatic gain control
     */
    public boolean isAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    /**
     * Enable automatic gain control
     */
    public boolean enable() {
        try {
            if (null != gainControl) {
                int result = gainControl.setEnabled(true);
                if (0 == result) {
                    return true;
                } else {
                    Logger.i(TAG, "[setEnable] CCPAutomaticGainControl setEnable failed " + result);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }
}
