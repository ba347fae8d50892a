/*
 * Starts microphone recording on EeoAudioManager and checks that recorded blocks reach the
 * IAudioRecordDelegate. The test waits for at least two blocks, stops recording, and then checks
 * the size of the first block.
 */
package com.galsalor.audiotoolkit;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrenor.standin.ShadowEeoAudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The audiotoolkit package is instrumented so that ShadowEeoAudioManager can take effect on
 * EeoAudioManager in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.galsalor.audiotoolkit"},
        shadows = {ShadowEeoAudioManager.class})
public class EeoAudioManagerTest {

    @Test
    public void recordedMicrophoneBlocksReachTheVoiceDelegateUntilItStops() throws Exception {
        EeoAudioManager manager = EeoAudioManager.getInstance(RuntimeEnvironment.getApplication());
        final List<byte[]> blocks = new ArrayList<>();
        assertTrue(manager.startVoiceRecord(new IAudioRecordDelegate() {
            @Override
            public boolean sendData(byte[] data) {
                // sendData runs on the recording thread, so every use of the list, here and in the
                // test thread, locks it.
                synchronized (blocks) {
                    blocks.add(data);
                }
                return true;
            }

            @Override
            public void setMicphoneVolume(float volume) {
            }
        }));
        // Polls for about one second at most: 100 rounds of 10 ms, leaving early once two blocks
        // have arrived.
        for (int i = 0; i < 100; i++) {
            synchronized (blocks) {
                if (blocks.size() >= 2) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        // Recording is stopped before the assertions, so no new blocks arrive while they run.
        manager.stopVoiceRecord();
        synchronized (blocks) {
            assertTrue(blocks.size() >= 2);
            // whole 16-bit samples
            assertTrue(blocks.get(0).length > 0 && blocks.get(0).length % 2 == 0);
        }
    }
}
