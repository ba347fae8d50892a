/*
 * Static probes that tell whether the platform offers echo cancellation, gain control and noise
 * suppression. Each forwards to the framework's isAvailable check, and the class cannot be
 * instantiated.
 */
package com.galsalor.audiotoolkit;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Which platform audio effects the device offers.
 */
public final class EeoAudioEffects {

    private EeoAudioEffects() {
    }

    public static boolean canUseAcousticEchoCanceler() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean canUseAutomaticGainControl() {
        return AutomaticGainControl.isAvailable();
    }

    public static boolean canUseNoiseSuppressor() {
        return NoiseSuppressor.isAvailable();
    }
}
