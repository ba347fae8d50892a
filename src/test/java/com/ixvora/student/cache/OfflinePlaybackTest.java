/*
 * Both tests begin with downloadLessonThree, which signs user 1001 in against the class rule's
 * server. It then stores and starts a single-part download of lesson 3 and waits until one
 * finished lesson of product 7 is counted. The first test opens that product's lesson list with a
 * UserProduct in the "userProduct" extra, lays the list out, taps the first row and reads the
 * PlayList from the intent that was started. The second test also saves the product through the
 * course list cache and opens the manager. It then deletes the lesson from the product's list and
 * pauses and resumes the same manager before expecting an empty list.
 */
package com.ixvora.student.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.data.CourseListCacheLoader;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.player.OffLinePlayerActivity;
import com.ixvora.student.player.PlayList;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

/**
 * Offline replay: a downloaded lesson, in the product's download list with its name and a delete button, opens
 * the offline player on the file the download library wrote when tapped; once its last lesson is deleted, the
 * product leaves the download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlaybackTest {
    /**
     * One server for the class; on each run, downloadLessonThree adds a session and a served file
     * to it.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void downloadedLessonOpensOfflinePlayerOnItsFile() throws Exception {
        downloadLessonThree();

        UserProduct product = new UserProduct();
        product.setProductId(7);
        product.setProductName("五年级数学");
        Intent open = new Intent().putExtra("userProduct", product);
        // setup() takes the activity through create, start and resume, so the list begins loading
        // before waitFor starts idling the main looper.
        DownLoadManagerSubActivity lessons = Robolectric.buildActivity(DownLoadManagerSubActivity.class, open).setup().get();
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        // One lesson was stored, so the list settles at one row; waitFor idles the main looper
        // every 25 ms for at most 1200 rounds before it asserts.
        ReplayDownloads.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // the product's name is the title, in the toolbar above the list
        assertTrue(StudentSession.drawsText(lessons.findViewById(R.id.common_toolbar), "五年级数学"));
        // A RecyclerView has no view holders until it is laid out. Measuring with zero specs and
        // laying out a 480 by 800 box gives position 0 a holder, where
        // findViewHolderForAdapterPosition would otherwise return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(StudentSession.showsText(row.findViewById(R.id.layout_item), "第3讲"));
        assertTrue(StudentSession.showsText(row.findViewById(R.id.btn_del), "删除"));
        // The row body starts the player; the delete test taps btn_del instead.
        row.findViewById(R.id.layout_item).performClick();

        // getNextStartedActivity pops the intent the click passed to startActivity, so the player
        // activity is never created here.
        Intent player = shadowOf(lessons).getNextStartedActivity();
        assertEquals(OffLinePlayerActivity.class.getName(), player.getComponent().getClassName());
        PlayList playList = (PlayList) player.getSerializableExtra("playList");
        // 3 is the lesson id given to lessonPart, which ties the play list to the downloaded
        // lesson.
        assertEquals(3, playList.lessonId);
        LivePart part = playList.liveParts.get(0);
        // 20 * 1024 = 20480 bytes, the length of the zero-filled content that was served. A file
        // of that length at livePartUrl shows the part points at the completed local file; a URL
        // read as a file path would have length 0.
        assertEquals(20 * 1024, new File(part.livePartUrl).length());
    }

    @Test
    public void productLeavesTheManagerOnceItsLastLessonIsDeleted() throws Exception {
        downloadLessonThree();
        UserProduct product = new UserProduct();
        // The user id is set here as well, since the product is stored for user 1001 before the
        // manager is built.
        product.setUserId("1001");
        product.setProductId(7);
        product.setProductName("五年级数学");
        new CourseListCacheLoader("1001").saveUserProducts(Collections.singletonList(product), 2);
        // The controller is kept, not only the activity, so that the same manager can later be
        // paused and resumed.
        ActivityController<DownLoadManagerActivity> manager = Robolectric.buildActivity(DownLoadManagerActivity.class).setup();
        RecyclerView products = manager.get().findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> products.getAdapter().getItemCount() == 1);

        // the lesson deleted in the product's list, then back to the manager
        DownLoadManagerSubActivity lessons = Robolectric.buildActivity(DownLoadManagerSubActivity.class,
                new Intent().putExtra("userProduct", product)).setup().get();
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // After the tap, the wait polls the helper's finished count until it reaches 0 before the
        // manager is touched.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del).performClick();
        ReplayDownloads.waitFor(() -> DownloadHelper.countFinishedLessons(AppPrefs.getUserId(), 7) == 0);
        // Pause then resume on the same instance drives the manager through onPause and onResume
        // without rebuilding it, and its row must then go.
        manager.pause().resume();
        ReplayDownloads.waitFor(() -> products.getAdapter().getItemCount() == 0);
    }

    /** Lesson 3 of product 7 downloaded: stored, then started, as the lesson picker does. */
    private static void downloadLessonThree() throws Exception {
        // Signs in user 1001 and registers free space under the download root so that the download
        // can run.
        ReplayDownloads.signIn(api.server);
        K12DownLoadInfo info = ReplayDownloads.lessonPart(api.server, 3, new byte[20 * 1024]);
        DownloadHelper.insertTasks(Collections.singletonList(info));
        DownloadHelper.addTasks(Collections.singletonList(info));
        // Returns only once exactly one finished lesson of product 7 is counted under the
        // signed-in user's id, so each test starts from a completed 20480-byte file.
        ReplayDownloads.waitFor(() -> DownloadHelper.countFinishedLessons(AppPrefs.getUserId(), 7) == 1);
    }
}
