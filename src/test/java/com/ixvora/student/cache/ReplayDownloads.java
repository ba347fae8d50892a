package com.ixvora.student.cache;

import static org.junit.Assert.assertTrue;

import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.robolectric.shadows.ShadowLooper;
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

    /** The only part of lesson 3 of product 7, served by the stand-in as a file of the given size. */
    static K12DownLoadInfo lessonPart(StudentApiServer server, int size) {
        K12DownLoadInfo info = new K12DownLoadInfo();
        info.setUserId(AppPrefs.getUserId());
        info.setProductId(7);
        info.setLessonId(3);
        info.setLivePartIndex(1);
        info.setAllLivePartCount(1);
        info.setLiveName("第3讲");
        info.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
        info.setDownloadUrl(server.addFile("lesson3_1.mp4", new byte[size]));
        info.setDownLoadPath(AppPrefs.getDownloadRootPath());
        info.setTotalSize(size);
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
