package com.ixvora.student.cache;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.List;

/**
 * A replay part queued as the lesson picker queues it shows in the download queue screen and is
 * downloaded from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(60000);
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void queuedReplayShowsInQueueAndCompletes() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);
        ShadowStatFs.registerStats(AppPrefs.getDownloadRootPath(), 262144, 262144, 262144);

        K12DownLoadInfo info = new K12DownLoadInfo();
        info.setUserId(AppPrefs.getUserId());
        info.setProductId(7);
        info.setLessonId(3);
        info.setLivePartIndex(1);
        info.setAllLivePartCount(1);
        info.setLiveName("第3讲");
        info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
        info.setDownloadUrl(server.addFile("lesson3_1.mp4", new byte[32 * 1024]));
        info.setDownLoadPath(AppPrefs.getDownloadRootPath());
        info.setTotalSize(32 * 1024);
        List<K12DownLoadInfo> infos = Collections.singletonList(info);
        // stored first (as the lesson picker does), then started
        DownloadHelper.deleteTasks(infos);

        DownLoadingActivity queue = Robolectric.buildActivity(DownLoadingActivity.class).setup().get();
        RecyclerView list = queue.findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        DownloadHelper.addTasks(infos);

        long done = 0;
        for (int i = 0; i < 600 && done == 0; i++) {
            ShadowLooper.idleMainLooper();
            // the download manager's count of finished lessons of product 7
            done = DownloadHelper.countTasksByStatus(AppPrefs.getUserId(), 7);
            Thread.sleep(50);
        }
        assertEquals(1, done);
    }
}
