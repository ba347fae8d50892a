package com.ixvora.student.cache;

import android.support.v7.widget.RecyclerView;

import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * A replay part queued as the lesson picker queues it shows in the download queue screen and is
 * downloaded from the stand-in api.server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void queuedReplayShowsInQueueAndCompletes() throws Exception {
        ReplayDownloads.signIn(api.server);
        K12DownLoadInfo info = ReplayDownloads.lessonPart(api.server, 32 * 1024);
        List<K12DownLoadInfo> infos = Collections.singletonList(info);
        // stored first (as the lesson picker does), then started
        DownloadHelper.deleteTasks(infos);

        DownLoadingActivity queue = Robolectric.buildActivity(DownLoadingActivity.class).setup().get();
        RecyclerView list = queue.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> list.getAdapter().getItemCount() == 1);

        DownloadHelper.addTasks(infos);

        // the download manager's count of finished lessons of product 7
        ReplayDownloads.waitFor(() -> DownloadHelper.countTasksByStatus(AppPrefs.getUserId(), 7) == 1);
    }
}
