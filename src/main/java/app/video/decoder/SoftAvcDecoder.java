/*
 * Adapts the native decoder class to VideoDecoder; each call forwards to the one codec made in the
 * constructor, so it serves every start, decode and stop.
 */
package app.video.decoder;

import android.view.Surface;

import eeo.cn.videocodec.decoder;

public class SoftAvcDecoder implements VideoDecoder{
    private final String tag="SoftAvcDecoder";

    @Override
    public void stop() {
        codec.stop();
    }

    @Override
    public void start(Surface surface) {
        codec.start(surface);
    }

    @Override
    public void decode(byte[] data) {
        codec.sendEncodedVideoData(data);
    }

    private decoder codec;
    public SoftAvcDecoder(){
        codec=new decoder();
    }
}
