/*
 * Common contract for the hardware and software AVC decoders: start on a surface, decode frames,
 * stop.
 */
package app.video.decoder;

import android.view.Surface;

public interface VideoDecoder {
    void stop();

    void start(Surface surface);

    void decode(byte[] data);
}
