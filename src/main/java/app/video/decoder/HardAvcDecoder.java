/*
 * Decodes H.264 video with the platform MediaCodec and renders the frames straight to a Surface.
 * start creates and configures the codec, decode pushes one encoded frame in and renders at most
 * one decoded frame out, and stop releases it. The codec, surface and frame counter are shared
 * across calls, and decode does nothing until start has set up a codec.
 */
package app.video.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import cn.galsalor.classin.logger.EOLogger;

import java.nio.ByteBuffer;

public class HardAvcDecoder implements VideoDecoder{
    private final String tag="HardAvcDecoder";
    @Override
    public void stop() {
        // The null check makes a repeated stop, or a stop after a failed restart, do nothing.
        if(codec!=null){
            EOLogger.i(tag,"stop");
            codec.stop();
            codec.release();
            codec=null;
        }
    }

    @Override
    public void start(Surface surface) {
        EOLogger.i(tag,"start");
        this.surface=surface;
        try{
            codec= MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);//MediaFormat.MIMETYPE_VIDEO_AVC :"video/avc";
            // The format is fixed at 640x480, and the first color format the codec advertises is
            // used, if it advertises any.
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,640, 480);
            MediaCodecInfo codecInfo=codec.getCodecInfo();
            MediaCodecInfo.CodecCapabilities codecCapabilities=codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
            int colorFormats[]=codecCapabilities.colorFormats;
            if(colorFormats!=null&&colorFormats.length>0)
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,colorFormats[0]);
            codec.configure(format, surface, null, 0);
            codec.start();
        }catch (Exception e){
            EOLogger.e(tag,e);
            // On any setup failure the codec is only reset, not released, so it stays non-null and
            // decode will still try to use it.
            resetDecoder();
        }
    }

    @Override
    public void decode(byte[] data) {
        if(codec!=null){
            try {
                EOLogger.d(tag, "received h264 data");
                // timestamps assume 20 frames per second
                long presentationTimeUs = frameCount * 1000000 / 20;
                // Returns before frameCount++, so frames given without a surface do not advance
                // the timestamp.
                if (surface == null) {
                    return;
                }
                // Waits up to 200 µs for an input slot; if none is free the frame is dropped, but
                // frameCount still advances.
                int inputBufferId = codec.dequeueInputBuffer(200);
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
                    if (inputBuffer != null) {
                        EOLogger.d(tag, "put input buffer");
                        inputBuffer.put(data);
                        codec.queueInputBuffer(inputBufferId, 0, data.length, presentationTimeUs, 0);
                    }

                }
                frameCount++;
                int outputBufferId = codec.dequeueOutputBuffer(bufferInfo, 200);
                if (outputBufferId >= 0) {
                    EOLogger.d(tag, "release output buffer to render");
                    // Passing true renders the buffer to the surface; only one output buffer is
                    // drained per decode call.
                    codec.releaseOutputBuffer(outputBufferId, true);
                }
            }catch (Exception e){
                EOLogger.e(tag,e);
                // Recovery resets and releases the codec, then rebuilds it on the same surface
                // through start.
                resetDecoder();
                codec.release();
                codec=null;
                start(surface);
            }
        }
    }

    private MediaCodec codec;
    private Surface surface;
    private long frameCount=0;
    private MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
    /**
     * reset returns the codec to its uninitialized state without releasing it.
     */
    private void resetDecoder(){
        if(codec!=null) {
            EOLogger.i(tag,"reset decoder");
            codec.reset();
        }
    }
}
