/*
 * Runs one replay part through DownLoadManager from start to finish. The part is served by a local
 * StudentApiServer, stored as a task, queued, and fetched on a single download thread. The test
 * polls until the DAO reports the part complete and the target file exists, then compares the
 * file's bytes with what was served.
 */
package com.ixleria.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixleria.downLoad.db.DownLoadDao;
import com.ixleria.downLoad.util.DownLoadFileHelper;
import com.ixvora.student.standin.StudentApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** A queued replay part is fetched from the server, stored under its folder and marked complete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadManagerTest {
    private StudentApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new StudentApiServer(5000);
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        server.stop();
    }

    @Test
    public void queuedTaskDownloadsAndCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] content = new byte[64 * 1024];
        for (int i = 0; i < content.length; i++) {
            // The bytes follow i mod 256 (0, 1, …, 255, 0, …), so a shifted, dropped or repeated
            // block would fail the final byte comparison.
            content[i] = (byte) i;
        }
        K12DownLoadInfo info = new K12DownLoadInfo();
        info.setUserId("u1");
        info.setProductId(7);
        info.setLessonId(3);
        info.setLivePartIndex(0);
        info.setAllLivePartCount(1);
        info.setLiveName("lesson3");
        info.setDownloadUrl(server.addFile("lesson3_0.mp4", content));
        info.setDownLoadPath(new File(app.getFilesDir(), "video").getAbsolutePath());
        // The device has 1 GiB free where replays are stored.
        ShadowStatFs.registerStats(info.getDownLoadPath(), 262144, 262144, 262144);

        DownLoadManager manager = DownLoadManager.getInstance(app);
        IxleriaDownloadConfiguration configuration = new IxleriaDownloadConfiguration();
        // A single download thread keeps the work for this one part in one place.
        configuration.setThreadCount(1);
        manager.init(configuration, new HashMap<String, String>());
        // The task is stored before it is queued; addTask comes after the insert.
        manager.insertTasks(java.util.Collections.singletonList(info));
        // The expected file path is the helper's directory string joined directly to its file
        // name, so the directory string must already end in a separator.
        File file = new File(DownLoadFileHelper.getDirectory(info) + DownLoadFileHelper.getFileName(info));
        manager.addTask(info);

        int completed = 0;
        // Waits up to about 30 seconds: 600 rounds of 50 ms, stopping once the part is counted
        // complete and the file exists. The main looper is idled each round so that work posted to
        // it can run.
        for (int i = 0; i < 600 && (completed == 0 || !file.exists()); i++) {
            ShadowLooper.idleMainLooper();
            completed = DownLoadDao.getInstance(app).countCompletedParts("u1", 7, 3);
            Thread.sleep(50);
        }
        assertEquals(1, completed);
        assertTrue(file.exists());
        // A byte-for-byte match shows the whole 64 KiB arrived in order.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
