/*
 * Maps audio-processing settings between the SDK's AudioMode enum and the per-type mode index the
 * native engine expects, and writes or reads them through IVoIPNative. applyAudioConfig converts
 * the mode with toNativeModeIndex before the native call. getAudioMode reads the native index back
 * and turns it into an AudioMode with modeFromIndex, so the two offset rules must stay mirror
 * images. initDefaults turns on DTX, AUDIO_EC in EC_Aecm mode, and codec NACK.
 */
package com.syrenor.sdk.core.call;

import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.log.Logger;

public class AudioConfigs {

    private static final String logTag = Logger.getTag(AudioConfigs.class);

    public static void initDefaults() {
        IVoIPNative.setDtxEnabled(true);
        applyAudioConfig(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Aecm);
        IVoIPNative.setCodecNack(true, true);
    }

    public static int applyAudioConfig(ECVoIPSetupManager.AudioType type, boolean enable, ECVoIPSetupManager.AudioMode mode) {
        // Rejects a null type or mode with -1 before anything reaches the engine; otherwise the
        // engine's own status code is returned.
        if (type == null || mode == null) {
            Logger.e(logTag, "set audio config error AudioType %s , mode %s ", new Object[]{type, mode});
            return -1;
        }
        int nativeIndex = toNativeModeIndex(type, mode);
        // The type's ordinal is the native type id, so the order of AudioType constants is part of
        // the native contract.
        int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, nativeIndex);
        Logger.d(logTag, "set audio config type %s , enable %b , mode %s , ret %d ", new Object[]{type, Boolean.valueOf(enable), mode, Integer.valueOf(ret)});
        return ret;
    }

    // EC modes start at ordinal 5 and NS modes at ordinal 10 of AudioMode
    public static int toNativeModeIndex(ECVoIPSetupManager.AudioType type, ECVoIPSetupManager.AudioMode mode) {
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            // Any ordinal of 5 or more is shifted down by 5, so ordinal 7 becomes index 2; a lower
            // ordinal falls back to EC_Aecm's index.
            if (mode.ordinal() >= 5) {
                return mode.ordinal() - 5;
            } else {
                return ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal() - 5;
            }
        } else {
            if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
                // Here ordinal 12 becomes index 2; anything below 10 falls back to
                // NS_VeryHighSuppression's index.
                if (mode.ordinal() >= 10) {
                    return mode.ordinal() - 10;
                } else {
                    return ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal() - 10;
                }
            } else {
                // Types other than AUDIO_EC and AUDIO_NS send the raw ordinal with no offset.
                return mode.ordinal();
            }
        }
    }

    public static ECVoIPSetupManager.AudioMode modeFromIndex(ECVoIPSetupManager.AudioType type, int index) {
        // A null type yields null without calling the engine.
        if (type == null) {
            return null;
        }
        ECVoIPSetupManager.AudioMode[] modes = ECVoIPSetupManager.AudioMode.values();
        int modeIndex = index;
        // Reverses toNativeModeIndex, so native index 2 with AUDIO_EC gives ordinal 7; other types
        // use the index unchanged.
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            modeIndex += 5;
        } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            modeIndex += 10;
        }
        // Out-of-range indexes are clamped to the first or last AudioMode instead of throwing, so
        // an unexpected native value still yields some mode.
        if (modeIndex < 0) {
            modeIndex = 0;
        }
        if (modeIndex >= modes.length) {
            modeIndex = modes.length - 1;
        }
        ECVoIPSetupManager.AudioMode mode = modes[modeIndex];
        Logger.d(logTag, "form audio mode value %s ", new Object[]{mode});
        return mode;
    }

    public static boolean isAudioSupported(ECVoIPSetupManager.AudioType type) {
        return false;
    }

    public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
        // type must not be null here, because type.ordinal() runs before modeFromIndex can check
        // it.
        ECVoIPSetupManager.AudioMode mode = modeFromIndex(type, IVoIPNative.getAudioConfigMode(type.ordinal()));
        Logger.d(logTag, "get audio config %s , mode %s ", new Object[]{mode});
        return mode;
    }

}
