package com.syrenor.sdk.core;

public class AudioUtil {

    /**
     * Outcome of trying to take microphone focus ahead of other media apps.
     */
    public enum MicFocusResult {
        /**
         * 成功先于其他多媒体应用获得了麦克风的占用权
         */
        SUCCEEDED,
        /**
         * 安卓版本不支持此API
         */
        FAILED_NO_API,
        /**
         * 失败
         */
        FAILED_OTHER
    }

    /**
     * Audio focus changes of a call.
     */
    public interface AudioListener {
    }
}
