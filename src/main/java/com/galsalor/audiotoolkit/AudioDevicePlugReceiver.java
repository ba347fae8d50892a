/*
 * Picks the call audio route each time a broadcast arrives, judged from the current device state
 * rather than the intent. Bluetooth SCO is used when the default adapter is enabled and its
 * headset profile is connected. Otherwise SCO is torn down if it is on, and the speakerphone is
 * switched off when a wired headset is on and on when it is not. SwitchDevice can also be called
 * directly with a context to apply the same choice.
 */
package com.galsalor.audiotoolkit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import cn.galsalor.classin.logger.EOLogger;

/**
 * Routes the call audio when a headset or Bluetooth device comes or goes: to the headset or
 * Bluetooth device when one is there, else to the loudspeaker.
 */
public class AudioDevicePlugReceiver extends BroadcastReceiver {

    private static final String TAG = "AudioDevicePlugReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored, so every broadcast re-checks all devices
        // from scratch.
        SwitchDevice(context);
    }

    @SuppressWarnings("deprecation")
    public void SwitchDevice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without the audio service nothing can be routed, so the call does nothing.
        if (audioManager == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter (no Bluetooth hardware) or a disabled one counts as no Bluetooth. The
        // adapter also has to report the headset profile as connected.
        boolean bluetooth = adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        boolean headset = audioManager.isWiredHeadsetOn();
        EOLogger.i(TAG, "switch device, headset:" + headset + ", bluetooth:" + bluetooth);
        // Bluetooth takes priority over a wired headset when both are present. The speakerphone is
        // turned off before SCO is started.
        if (bluetooth) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else {
            // SCO is only stopped if it is currently on, so no stop is sent for a link that was
            // never started.
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            audioManager.setSpeakerphoneOn(!headset);
        }
    }
}
