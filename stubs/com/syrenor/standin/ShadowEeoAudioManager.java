// Stand-in: Robolectric shadow for the native audio library behind
// com.galsalor.audiotoolkit.EeoAudioManager (libnativeAudio-lib, not available here). It is a
// stand-in for its audio processing module: it hands out the module and Java-callback handles, so
// the manager runs its Java (AudioTrack / AudioRecord) paths; OpenSL ES players and recorders are
// not stood in for (their handles stay 0), and audio is passed through unprocessed.
package com.syrenor.standin;

import com.galsalor.audiotoolkit.EeoAudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(EeoAudioManager.class)
public class ShadowEeoAudioManager {

    private static final AtomicLong handles = new AtomicLong(1);

    @Implementation
    protected long nativeInitApm() {
        return handles.getAndIncrement();
    }

    @Implementation
    protected long nativeInitCallBackJava() {
        return handles.getAndIncrement();
    }
}
