// Stand-in: Robolectric shadow for the native H.264 decoder behind eeo.cn.videocodec.decoder
// (libFFmpegVideoCodec, not available here). It is a stand-in, not an H.264 decoder: it reads the
// access units the encoder stand-in writes (start code, IDR NAL, frame size, frame) and draws each
// frame's luma as grey into the surface it was started with.
package com.syrenor.standin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import eeo.cn.videocodec.decoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(decoder.class)
public class Shadowdecoder {

    private static final AtomicLong handles = new AtomicLong(1);
    private static final Map<Long, Surface> surfaces = new HashMap<>();

    @Implementation
    protected synchronized long nativeInitDecoder(Surface surface) {
        long handle = handles.getAndIncrement();
        surfaces.put(handle, surface);
        return handle;
    }

    @Implementation
    protected synchronized void nativeCloseDecoder(long handle) {
        surfaces.remove(handle);
    }

    @Implementation
    protected synchronized void nativeSendEncodedVideoData(byte[] unit, long handle) {
        if (unit == null || unit.length < 9 || unit[3] != 1 || unit[4] != 0x65) {
            return;
        }
        int width = ((unit[5] & 0xff) << 8) | (unit[6] & 0xff);
        int height = ((unit[7] & 0xff) << 8) | (unit[8] & 0xff);
        int pixels = Math.min(width * height, unit.length - 9);
        if (pixels <= 0) {
            return;
        }
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += unit[9 + i] & 0xff;
        }
        int grey = (int) (sum / pixels);
        Surface surface = surfaces.get(handle);
        if (surface != null && surface.isValid()) {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.rgb(grey, grey, grey));
            surface.unlockCanvasAndPost(canvas);
        }
    }
}
