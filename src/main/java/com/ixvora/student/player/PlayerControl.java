/*
 * Operations the player UI asks of its host: replay and resume, readiness, download, hiding
 * controls, the track and live part lists with their current selection, speed and live part
 * listeners, and message reporting.
 */
package com.ixvora.student.player;

import com.ixvora.student.model.LivePart;
import com.ixvora.student.player.util.FloatValue;

import java.util.List;

public interface PlayerControl {

    void replay();
    void resumePlayback();
    boolean isPlaybackReady();
    void onDownloadClick();
    void hideControls();
    List<FloatValue> getTracks();
    FloatValue getCurrentTrack();
    List<LivePart> getLiveParts();
    int getCurrentLivePartIndex();
    PlaybackSpeedAdapter.OnSpeedSelectedListener getRateOptions();
    LivePartAdapter.OnLivePartClickListener getLivePartListener();
    void onPlayerMessage(String msg, int code);
}
