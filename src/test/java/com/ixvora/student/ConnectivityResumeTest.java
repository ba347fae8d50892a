/*
 * Shows that the connectivity receiver MainActivity registers restarts a download paused for
 * network reasons. A signed-in user has one replay task stored as PAUSED with reason NET_PAUSE
 * while the phone is on mobile data. Opening MainActivity alone does not finish it. After the
 * active network switches to Wi-Fi and CONNECTIVITY_ACTION is broadcast, the lesson is counted
 * finished within the polling limit.
 */
package com.ixvora.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.PauseState;
import com.ixvora.student.model.User;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;
import java.util.List;

/**
 * The connectivity receiver MainActivity registers: a replay download paused when the phone left
 * Wi-Fi starts again once Wi-Fi is back, and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityResumeTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void wifiResumesNetworkPausedDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUser_id("1001");
        // The session is registered on the test server for user 1001, and the user carrying it is
        // saved so that AppPrefs and API calls see a signed-in user.
        user.setSid(api.server.addSession("1001"));
        UserStore.saveUser(user);
        // Registers free space for the download root path with the same figures the
        // DownLoadManager test uses.
        ShadowStatFs.registerStats(AppPrefs.getDownloadRootPath(), 262144, 262144, 262144);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The phone starts on a connected mobile network, not Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, true));

        K12DownLoadInfo info = new K12DownLoadInfo();
        info.setUserId(AppPrefs.getUserId());
        info.setProductId(8);
        info.setLessonId(4);
        info.setLivePartIndex(1);
        info.setAllLivePartCount(1);
        info.setLiveName("第4讲");
        info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
        info.setDownloadUrl(api.server.addFile("lesson4_1.mp4", new byte[16 * 1024]));
        info.setDownLoadPath(AppPrefs.getDownloadRootPath());
        info.setTotalSize(16 * 1024);
        List<K12DownLoadInfo> infos = Collections.singletonList(info);
        DownloadHelper.insertTasks(infos);
        // Stored as PAUSED with the NET_PAUSE reason, the case the connectivity receiver acts on.
        DownloadHelper.updateTaskState(infos, DownLoadTaskState.PAUSED, PauseState.NET_PAUSE);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives MainActivity's startup about 400 ms (20 rounds of idling plus 20 ms sleeps) to
        // show that nothing resumes while on mobile data.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, DownloadHelper.countFinishedLessons(AppPrefs.getUserId(), 8));

        // Only the active network changes; the receiver learns of it from the broadcast on the
        // next line.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long done = 0;
        // Waits up to about 30 seconds for the finished-lesson count for product 8 to become
        // nonzero, idling the main looper each round.
        for (int i = 0; i < 600 && done == 0; i++) {
            ShadowLooper.idleMainLooper();
            done = DownloadHelper.countFinishedLessons(AppPrefs.getUserId(), 8);
            Thread.sleep(50);
        }
        assertEquals(1, done);
    }
}
