/*
 * Audio and video setup interface. It returns the local IP and takes the SurfaceView for local
 * video, and it defines enums for audio processing types and their modes, SRTP mode, rotation and
 * codecs, plus hooks for raw frames and supplied video frames.
 */
package com.syrenor.sdk;

import android.view.SurfaceView;

import com.syrenor.sdk.core.SdkMarker;
import com.syrenor.sdk.media.AudioCodec;
import com.syrenor.sdk.media.VideoCodec;

/**
 * 音视频设置相关
 * {@link ECVoIPCallManager}
 */

public interface ECVoIPSetupManager {

    /**
     * 音频类型
     */
    public enum AudioType {
        /**
         * 自动增益控制
         */
        AUDIO_AGC,

        /**
         * 回声消除
         */
        AUDIO_EC,

        /**
         * 噪声抑制
         */
        AUDIO_NS
    }


    enum SrtpMode {
        USER,
        STANDARD
    }

    /**
     * Constants are grouped by prefix to match AudioType: AGC_ values go with AUDIO_AGC, EC_ with
     * AUDIO_EC and NS_ with AUDIO_NS, and each group begins with an Unchanged and a Default entry.
     */
    enum AudioMode {
        /**
         * 语音自动增益控制(AUDIO_AGC)模式
         */
        AGC_Unchanged,
        AGC_Default,
        AGC_AdaptiveAnalog,
        AGC_AdaptiveDigital,
        AGC_FixedDigital,

        /*音频回声消除(AUDIO_EC)模式*/
        EC_Unchanged,
        EC_Default,
        EC_Conference,
        EC_Aec,
        EC_Aecm,

        /**
         * 语音噪音抑制(AUDIO_NS)模式
         */
        NS_Unchanged,
        NS_Default,
        NS_Conference,
        NS_LowSuppression,
        NS_ModerateSuppression,
        NS_HighSuppression,
        NS_VeryHighSuppression,

    }

    public enum Rotate {
        /**
         * 自动角度调节
         */
        ROTATE_AUTO,

        /**
         * 旋转0度
         */
        ROTATE_0,

        /**
         * 旋转90度
         */
        ROTATE_90,

        /**
         * 旋转180度
         */
        ROTATE_180,

        /**
         * 旋转270度
         */
        ROTATE_270,
    }
    enum Codec {
        /**
         * 语音类型：iLBC
         */
        Codec_iLBC,

        /**
         * 语音类型：G729
         */
        Codec_G729,

        /**
         * 语音类型：PCMU
         */
        Codec_PCMU,

        /**
         * 语音类型：PCMA
         */
        Codec_PCMA,

        /**
         * 视频类型：H264
         */
        Codec_H264,

        /**
         * 语音类型：SILK8K
         */
        Codec_SILK8K,

        /**
         * 语音类型：AMR
         */
        Codec_AMR,

        /**
         * 视频类型：VP8
         */
        Codec_VP8,
        /**
         * 语音类型：SILK16K
         */
        Codec_SILK16K,

        Codec_OPUS48,

        Codec_OPUS16,

        Codec_OPUS8
    }

    /**
     * The two onRawFrame overloads differ only in the codec parameter type, so an AudioCodec or
     * VideoCodec argument selects which one handles a frame.
     */
    interface RawFrameListener extends SdkMarker {
        void onRawFrame(byte[] data, AudioCodec audioCodec);

        void onRawFrame(byte[] data, VideoCodec videoCodec);
    }

    /**
     * nextFrame returns one VideoFrame, which carries its bytes with a width and height.
     */
    interface FrameProvider {
        VideoFrame nextFrame();
    }

    String getLocalIp();

    /**
     * 设置视频显示的View
     * @param holder SurfaceView
     */
    void setLocalView(SurfaceView holder);
}
