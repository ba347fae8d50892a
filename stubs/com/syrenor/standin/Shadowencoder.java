// Stand-in: Robolectric shadow for the native H.264 encoder behind eeo.cn.videocodec.encoder
// (libFFmpegVideoCodec, not available here). It is a stand-in, not an H.264 encoder: each raw I420
// frame comes back through encoder.processEncodedData (as the native side calls it) as one Annex-B
// access unit - start code, an IDR NAL header, the frame size and the frame bytes.
package com.syrenor.standin;

import eeo.cn.videocodec.encoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.atomic.AtomicLong;

@Implements(encoder.class)
public class Shadowencoder {

    private static final AtomicLong handles = new AtomicLong(1);

    @RealObject
    private encoder realEncoder;

    @Implementation
    protected long nativeInitEncoder() {
        return handles.getAndIncrement();
    }

    @Implementation
    protected void nativeCloseEncoder(long handle) {
    }

    @Implementation
    protected void nativeSendVideoData(byte[] raw, int width, int height, long handle) {
        byte[] unit = new byte[9 + raw.length];
        unit[3] = 1;
        unit[4] = 0x65;
        unit[5] = (byte) (width >> 8);
        unit[6] = (byte) width;
        unit[7] = (byte) (height >> 8);
        unit[8] = (byte) height;
        System.arraycopy(raw, 0, unit, 9, raw.length);
        realEncoder.processEncodedData(unit);
    }
}
