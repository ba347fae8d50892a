/*
 * Converts Apollo video types into the engine's types. The encoder configuration is copied field
 * by field, and each Apollo degradation and orientation enum is matched by identity to the engine
 * enum of the same name. A canvas is built from a surface configuration. A null argument throws on
 * its first field access.
 */
package com.selrolin.wrapper;

import android.view.SurfaceView;

import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class ConfigMapper {

    public static VideoEncoderConfiguration toAgoraConfig(ApolloVideoEncoderConfiguration
                                                                   config) {
        VideoEncoderConfiguration agoraConfig = new VideoEncoderConfiguration();

        agoraConfig.bitrate = config.bitrate;
        // If no branch matches, for example because the preference is null, degradationPrefer
        // keeps whatever value the new VideoEncoderConfiguration started with.
        if (config.degradationPreference == ApolloVideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY) {
            agoraConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;
        } else if (config.degradationPreference == ApolloVideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE) {
            agoraConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
        } else if (config.degradationPreference == ApolloVideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_BALANCED) {
            agoraConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_BALANCED;
        }

        // Width and height are written into the dimensions object the new configuration already
        // holds, so this relies on that object being non-null. config.dimensions must be non-null
        // as well.
        agoraConfig.dimensions.width = config.dimensions.width;
        agoraConfig.dimensions.height = config.dimensions.height;
        agoraConfig.frameRate = config.frameRate;
        agoraConfig.bitrate = config.bitrate;
        agoraConfig.minBitrate = config.minBitrate;
        agoraConfig.minFrameRate = config.minFrameRate;

        // As with degradation, an unmatched or null orientation leaves the engine configuration's
        // initial orientationMode in place.
        if (ApolloVideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE == config.orientationMode) {
            agoraConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
        } else if (ApolloVideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE == config.orientationMode) {
            agoraConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        } else if (ApolloVideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT == config.orientationMode) {
            agoraConfig.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        }

        return agoraConfig;
    }

    public static io.agora.rtc.video.VideoCanvas toAgoraCanvas(VideoSurfaceConfig videoSurfaceConfig) {
        // The surface view is passed through as-is, and the two integer fields are passed as the
        // canvas's remaining constructor arguments.
        SurfaceView view = videoSurfaceConfig.surfaceView;
        int uid = videoSurfaceConfig.width;
        int renderMode = videoSurfaceConfig.height;

        return new io.agora.rtc.video.VideoCanvas(view, uid, renderMode);
    }
}
