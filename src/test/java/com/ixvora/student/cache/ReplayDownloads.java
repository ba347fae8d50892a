package com.ixvora.student.cache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

/** Set-up shared by the offline replay cache tests: a signed-in user with room to download, and replay parts. */
final class ReplayDownloads {
    private ReplayDownloads() {
    }

    /** User 1001 signed in on the stand-in server, with free space under the download folder. */
    static void signIn(StudentApiServer server) {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);
        ShadowStatFs.registerStats(AppPrefs.getDownloadRootPath(), 262144, 262144, 262144);
    }

    /** The device is on Wi-Fi. */
    static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** The only part of a lesson of product 7, served by the stand-in with the given content. */
    static K12DownLoadInfo lessonPart(StudentApiServer server, int lessonId, byte[] content) {
        K12DownLoadInfo info = new K12DownLoadInfo();
        info.setUserId(AppPrefs.getUserId());
        info.setProductId(7);
        info.setLessonId(lessonId);
        info.setLivePartIndex(1);
        info.setAllLivePartCount(1);
        info.setLiveName("第" + lessonId + "讲");
        info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
        info.setDownloadUrl(server.addFile("lesson" + lessonId + "_1.mp4", content));
        info.setDownLoadPath(AppPrefs.getDownloadRootPath());
        info.setTotalSize(content.length);
        return info;
    }

    /** Runs the main looper until the condition holds (at most 30 s), then asserts it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
