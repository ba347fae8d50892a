package com.ixvora.student.player;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.LiveRoomUtils;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The offline replay player: it plays a downloaded replay from its files, and when a part ends it
 * goes on with the next part.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineReplayTest {

    @Test
    public void downloadedPartsPlayOneAfterTheOther() throws Exception {
        AppPrefs.setUserId("7");
        List<LivePart> parts = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part-" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[32]);
            }
            LivePart part = new LivePart();
            part.livePartIndex = i;
            part.allLivePartCount = 2;
            part.livePartName = "第" + i + "段";
            part.livePartUrl = file.getPath();
            part.downloadStatus = DownLoadTaskState.COMPLETE.value;
            parts.add(part);
        }

        android.app.Activity downloads = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LiveRoomUtils.startOfflinePlayback(downloads, 51, 31, "有理数", parts);
        Intent start = shadowOf(downloads).getNextStartedActivity();
        assertEquals(OffLinePlayerActivity.class.getName(), start.getComponent().getClassName());
        OffLinePlayerActivity activity = Robolectric.buildActivity(OffLinePlayerActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        KoolVideoView video = find(activity.getWindow().getDecorView(), KoolVideoView.class);
        assertEquals(parts.get(0).livePartUrl, video.getVideoUri().getPath());

        activity.onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertEquals(parts.get(1).livePartUrl, video.getVideoUri().getPath());
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
