/*
 * Second half of a decoder switch: creates a decoder for the player's current flag, choosing
 * classes as the player's constructor does, and starts it on the player's SurfaceTexture.
 */
package cn.galsalor.livemedia.widget;

import android.view.Surface;

import app.video.decoder.HardAvcDecoder;
import app.video.decoder.SoftAvcDecoder;

class DecoderSwitchTask implements Runnable {
    final LivePlayer livePlayer;

    DecoderSwitchTask(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public void run() {
        if (livePlayer.hardware) livePlayer.decoder = new SoftAvcDecoder();
        else livePlayer.decoder = new HardAvcDecoder();
        livePlayer.decoder.start(new Surface(livePlayer.getSurfaceTexture()));
    }
}
