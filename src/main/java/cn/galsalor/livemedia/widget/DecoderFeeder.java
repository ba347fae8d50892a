/*
 * Passes each ready frame's joined bytes to the player's current decoder, skipping the frame while
 * that decoder is null.
 */
package cn.galsalor.livemedia.widget;

class DecoderFeeder implements LivePlayer.FrameListener {
    final LivePlayer livePlayer;

    DecoderFeeder(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public void onFrameReady(LivePlayer.FrameGroup frame) {
        if(livePlayer.decoder!=null) livePlayer.decoder.decode( frame.getData());
    }
}
