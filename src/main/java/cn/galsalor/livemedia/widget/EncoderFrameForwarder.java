/*
 * Relays each encoded buffer from the encoder to the recorder's video data listener, reading that
 * field anew on every call.
 */
package cn.galsalor.livemedia.widget;

import eeo.cn.videocodec.encoder;

class EncoderFrameForwarder implements encoder.EncodedDataListener {
    final LiveRecorder liveRecorder;

    EncoderFrameForwarder(LiveRecorder recorder) {
        this.liveRecorder = recorder;
    }

    @Override
    public void onEncodedData(byte[] outData) {
        liveRecorder.videoDataListener.onVideoFrame(outData);
    }
}
