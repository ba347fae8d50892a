/*
 * Holds one set of encoder choices as public fields. The constructor takes size, frame rate, bit
 * rate and orientation. The minimum frame rate, minimum bit rate and degradation preference keep
 * their declared defaults until a caller sets the fields.
 */
package com.syrenor.core.video;

/**
 * Video encoder settings handed to the video SDK: size, frame rate, bit rate, orientation and
 * what to give up first when the network is short.
 */
public class ApolloVideoEncoderConfiguration {

    /** A capture/encode size. */
    public static class VideoProfile {
        public final int width;
        public final int height;

        public VideoProfile(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Fixed sizes from 160x120 up to 1280x720. The constructor keeps the given profile object
     * itself rather than a copy.
     */
    public static final VideoProfile PROFILE_ONE = new VideoProfile(160, 120);
    public static final VideoProfile PROFILE_TWO = new VideoProfile(320, 180);
    public static final VideoProfile PROFILE_THREE = new VideoProfile(320, 240);
    public static final VideoProfile PROFILE_FOUR = new VideoProfile(640, 360);
    public static final VideoProfile PROFILE_FIVE = new VideoProfile(640, 480);
    public static final VideoProfile PROFILE_SIX = new VideoProfile(1280, 720);

    /**
     * Only these listed rates can be passed to the constructor, which stores the plain number, so
     * FRAME_RATE_FPS_15 becomes a frameRate of 15.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE,
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public enum DEGRADATION_PREFERENCE {
        MAINTAIN_QUALITY,
        MAINTAIN_FRAMERATE,
        MAINTAIN_BALANCED
    }

    /**
     * Public and unchecked, so any value written here after construction goes straight to whoever
     * reads the object.
     */
    public VideoProfile dimensions;
    public int frameRate;
    /** -1: the SDK chooses. */
    public int minFrameRate = -1;
    /** 0: the SDK chooses from the size and frame rate. */
    public int bitrate;
    /** -1: the SDK chooses. */
    public int minBitrate = -1;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
    public DEGRADATION_PREFERENCE degradationPreference = DEGRADATION_PREFERENCE.MAINTAIN_QUALITY;

    public ApolloVideoEncoderConfiguration(VideoProfile dimensions, FRAME_RATE frameRate, int bitrate,
                                           ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        // A null frame rate throws a NullPointerException here, since its value is read at once.
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
