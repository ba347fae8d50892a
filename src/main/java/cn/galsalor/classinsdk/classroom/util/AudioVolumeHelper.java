/*
 * Adjusts one Android audio stream's volume in percentage terms, converting between percentages
 * and the stream's integer index through AudioManager. The stream defaults to music and can be
 * switched with the chainable setStreamType. Every change method writes a new index, then re-reads
 * it and returns the resulting percentage.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量控制辅助对象
 */

public class AudioVolumeHelper {

    private final String tag = "AudioMngHelper";
    private final boolean showUi = true;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int flags = 0;
    private int offset = 2; //+/-%2

    private AudioManager audioManager;

    public AudioVolumeHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioVolumeHelper setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    /**
     * 获取当前音量百分比
     */
    public int getVolumePercent() {
        // Integer division truncates: index 7 of a 15-step stream gives 700 / 15 = 46.
        return getCurrentVolume() * 100 / getMaxVolume();
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(streamType);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(streamType);
    }

    /**
     * 降低音量
     * @return 当前音量百分比
     */
    public int decreaseVolume() {
        int playVolume = getVolumePercent();
        // Example with max 15 and index 7: 46% minus 2 is 44%, and 44 * 15 * 0.01 = 6.6, which
        // floors to index 6, so the call returns 40. Flooring here and ceiling in increaseVolume
        // make each call move the index by at least one step before clamping.
        int minVolume = (int) Math.floor((playVolume - offset) * getMaxVolume() * 0.01);
        minVolume = minVolume <= 0 ? 0 : minVolume;
        minVolume = minVolume >= 100 ? 100 : minVolume;
        audioManager.setStreamVolume(streamType, minVolume, flags);
        return getVolumePercent();
    }

    /**
     * 增加音量
     * @return 当前音量百分比
     */
    public int increaseVolume() {
        int playVolume = getVolumePercent();
        // Same example going up: 46% plus 2 is 48%, and 48 * 15 * 0.01 = 7.2, which rounds up to
        // index 8, returned as 53%.
        int maxVolume = (int) Math.ceil((offset + playVolume) * getMaxVolume() * 0.01);
        maxVolume = maxVolume <= 0 ? 0 : maxVolume;
        maxVolume = maxVolume >= 100 ? 100 : maxVolume;
        audioManager.setStreamVolume(streamType, maxVolume, flags);
        return getVolumePercent();
    }

    /**
     * 设置音量百分比
     * @return 当前音量百分比
     */
    public int setVolumePercent(int percent) {
        // Rounds up: 50% of a 15-step stream is 7.5, stored as index 8 and reported back as 53%.
        int volumePercent = (int) Math.ceil( percent * getMaxVolume() * 0.01);
        volumePercent = volumePercent <= 0 ? 0 : volumePercent;
        volumePercent = volumePercent >= 100 ? 100 : volumePercent;
        audioManager.setStreamVolume(streamType, volumePercent, 0);
        return getVolumePercent();
    }
}
