/*
 * Turns on the platform echo canceller, automatic gain control and noise suppressor for one
 * AudioRecord session, using the EchoCanceler, GainControl and NoiseReducer wrappers; init builds
 * each wrapper from the record and calls enable only when isAvailable reports support.
 */
package com.syrenor.sdk.core.base.audio;

import android.media.AudioRecord;
import android.os.Build;

import com.syrenor.sdk.core.dispatch.SdkVersion;
import com.syrenor.sdk.core.log.Logger;

public class AudioPreProcessor {

    private static final String TAG = Logger.getTag(AudioPreProcessor.class);

    /**
     * Enables the available echo cancellation, gain control and noise suppression on the record
     */
    public boolean init(AudioRecord record) {
        try {
            Logger.i(TAG, "[AudioPreProcess - init] The current SDK version number " + Build.VERSION.SDK_INT);
            // Returns false before any wrapper is built when SdkVersion.isSdkAtLeast(16) is false,
            // as the wrappers target API 16.
            if (!SdkVersion.isSdkAtLeast(16)) { return false; }
            if (null == record) {
                Logger.i(TAG, "[AudioPreProcess - init] AudioRecord is null");
                return false;
            }

            // When the brand equals "alps" in any case, no effect is created, yet init still
            // returns true.
            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                final EchoCanceler canceler = new EchoCanceler(record);
                if (canceler.isAvailable()) {
                    canceler.enable();
                }
            }

            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                final GainControl gainControl = new GainControl(record);
                if (gainControl.isAvailable()) {
                    gainControl.enable();
                }
            }

            if (!Build.BRAND.equalsIgnoreCase("alps")) {
                final NoiseReducer mNoiseReducer = new NoiseReducer(record);
                if (mNoiseReducer.isAvailable()) {
                    mNoiseReducer.enable();
                }
            }
            // True means only that the record was non-null and nothing threw; the enable results
            // are not checked.
            return true;
        } catch (Exception ex) {
            Logger.logException(TAG, ex, "get Exception");
        }
        return false;
    }
}
