package com.syrenor.sdk.core.base;

import android.content.Context;
import android.media.AudioManager;

/**
 * System services the core uses, fetched once from the context it was made with.
 */
public class BaseService {

    public final AudioManager audioManager;

    public BaseService(Context context) {
        this.audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
