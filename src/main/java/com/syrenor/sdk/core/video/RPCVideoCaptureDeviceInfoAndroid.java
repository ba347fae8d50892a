package com.syrenor.sdk.core.video;

import android.hardware.Camera;

import com.syrenor.sdk.core.callback.CallService;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Picks the camera the video engine asks for and opens a VideoCapture2 on it.
 */
public class RPCVideoCaptureDeviceInfoAndroid {

    private static final String TAG = Logger.getTag(RPCVideoCaptureDeviceInfoAndroid.class);

    /**
     * Returns the capture of the first listed device facing the asked way (falling back to the
     * first device), or null when there is none.
     */
    public VideoCapture2 allocateCamera(int facing, long id, String deviceName, List<AndroidVideoCaptureDevice> devices,
                                        CallService service) {
        AndroidVideoCaptureDevice chosen = null;
        if (devices != null) {
            for (AndroidVideoCaptureDevice device : devices) {
                if (device.facing == facing) {
                    chosen = device;
                    break;
                }
            }
            if (chosen == null && !devices.isEmpty()) {
                chosen = devices.get(0);
            }
        }
        int index;
        if (chosen != null) {
            index = chosen.index;
        } else if (Camera.getNumberOfCameras() > 0) {
            index = 0;
        } else {
            Logger.e(TAG, "no camera for %s", deviceName);
            return null;
        }
        return new VideoCapture2(index, id, service);
    }
}
