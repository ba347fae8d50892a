package cn.galsalor.classinsdk.classroom.chatinput;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows wired headset and Bluetooth connections and refreshes the settings popup's speaker
 * label.
 */
class AudioRouteReceiver extends BroadcastReceiver {
    final SettingsPopup popup;

    AudioRouteReceiver(SettingsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A state of 1 means plugged in; a missing extra counts as unplugged.
            popup.headsetOn = intent.getIntExtra("state", 0) == 1;
            popup.updateSpeakerType();
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
            // Only settled connect and disconnect states change the label.
            if (state == BluetoothAdapter.STATE_CONNECTED || state == BluetoothAdapter.STATE_DISCONNECTED) {
                popup.bluetoothOn = state == BluetoothAdapter.STATE_CONNECTED;
                popup.updateSpeakerType();
            }
        }
    }
}
