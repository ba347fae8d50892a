/*
 * MainActivity's start-up upgrade of legacy data is set up and checked here. The old user record
 * is written through OldSharedPreferences, and the old lesson and slice tables of IxvoraDB are
 * created and filled with three lessons. Each lesson has one slice whose file really exists under
 * files/ixleria/video. The stub server gets a course list and a table that maps old lesson codes
 * to new lesson ids. After the activity starts, the test checks the stored user and sid, waits on
 * AppPrefs flags and adapter counts through StudentApi.waitFor, and walks the download manager,
 * its sub screen and the player intent down to the file being deleted.
 */
package com.ixvora.student.olddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvora.student.K12App;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.cache.DownLoadManagerActivity;
import com.ixvora.student.cache.DownLoadManagerSubActivity;
import com.ixvora.student.model.User;
import com.ixvora.student.player.PlayList;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

/**
 * The legacy-data upgrade MainActivity runs: the old version's stored user becomes the signed-in user, and its
 * finished downloads are listed in the download manager, play from the old files and are deleted with them.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDataUpgradeTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void oldUserAndDownloadsAreCarriedOverOnStart() throws Exception {
        // The sid the server hands out for user 77 is put into the old-format user JSON, so the
        // upgraded user's sid can be compared with it.
        String sid = api.server.addSession("77");
        // The old record's keys use the legacy names, and the upgrade must carry its id, sid and
        // name into the new User.
        OldSharedPreferences.getInstance().saveUserData("{\"ixleria_sid\":\"" + sid
                + "\",\"ixleria_user_id\":\"77\",\"ixleria_user_name\":\"old1\",\"grade\":\"5\"}");
        // the old version's database: three finished lessons of its product "五年级数学", one slice each
        IxvoraDB old = IxvoraDB.getInstance(K12App.getBaseApplication());
        // The old tables are created first, since the inserts below assume they exist.
        old.getWritableDatabase().execSQL(LessonListTable.CREATE_TABLE_SQL);
        old.getWritableDatabase().execSQL(LessonSliceListTable.CREATE_TABLE_SQL);
        // newLessons collects the answer for the lesson-code lookup, one entry for each old
        // lesson.
        JSONArray newLessons = new JSONArray();
        // The video directory is created before any file is written into it; each slice's download
        // path is this directory followed by a slash.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ixleria/video");
        video.mkdirs();
        for (int i = 1; i <= 3; i++) {
            LessonTaskSliceModel slice = new LessonTaskSliceModel();
            slice.setUserId("77");
            slice.setLessonId("old" + i);
            slice.setSliceNum(1);
            slice.setTotalSize(1024);
            slice.setDownloadPath(video.getPath() + "/");
            slice.setFileName("old" + i + ".mp4");
            // The empty files are created on disk so that both the playback path check and the
            // wait for deletion have a real file to test.
            new File(video, "old" + i + ".mp4").createNewFile();
            slice.setDownloadStatus(15);
            old.getCacheLessonSliceTable().insert(slice);
            LessonTaskModel lesson = new LessonTaskModel();
            lesson.setUserId("77");
            lesson.setLessonId("old" + i);
            lesson.setProductName("五年级数学");
            lesson.setLessonName("第" + i + "讲");
            lesson.setTaskSliceModelList(Collections.singletonList(slice));
            old.getCacheLessonTable().insert(lesson);
            // Old lesson code oldN maps to new lesson id 30+N, so old1 becomes 31, old2 becomes 32
            // and old3 becomes 33.
            newLessons.put(new JSONObject().put("lessonCode", "old" + i).put("lessonId", 30 + i));
        }
        // the new server's course list and lesson codes
        JSONObject product = new JSONObject().put("productId", 7).put("productName", "五年级数学")
                .put("orderNo", "o1").put("userProductOverTime", Long.MAX_VALUE);
        // The product's name equals the old lessons' productName, and its over time of
        // Long.MAX_VALUE places its end as late as a long allows.
        api.server.putObj("/k12/student/user-product/my-course", new JSONObject().put("productLiveStatus", 2)
                .put("userProductList", new JSONArray().put(product)));
        // The lesson-code table is the JSON array itself, not an object that wraps it.
        api.server.putObj("/k12/student/app-update/lesson", newLessons);

        // setup() starts the activity, and with it the upgrade, before the user checks below.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();

        User user = UserStore.loadUser();
        assertEquals("77", user.getUser_id());
        assertEquals(sid, user.getSid());
        assertEquals("old1", user.getUser_name());
        assertEquals(sid, AppPrefs.getSid());
        assertTrue(AppPrefs.isUserInfoUpgradeSuccess());

        // The download part of the upgrade finishes later than the user part, so the test waits
        // for its flag before building the download manager.
        StudentApi.waitFor(AppPrefs::isOldDataUpgradeSuccess);
        DownLoadManagerActivity manager = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        RecyclerView products = manager.findViewById(R.id.recyclerView);
        // The three old lessons are grouped under one product row, and the row appears once the
        // adapter has loaded.
        StudentApi.waitFor(() -> products.getAdapter().getItemCount() == 1);
        products.measure(0, 0);
        products.layout(0, 0, 480, 800);
        TextView count = products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_downloaded_count);
        // The row's count text reads 3, one for each migrated lesson.
        assertEquals("已下载3讲", count.getText().toString());

        // the product's lessons: a lesson plays from its old file, and its delete removes that file
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performClick();
        // The intent the row's click recorded is used to build the sub screen, since Robolectric
        // records started activities but does not launch them.
        Intent open = shadowOf(manager).getNextStartedActivity();
        // The sub screen is built from that intent, so it lists the lessons of the product the row
        // was showing.
        DownLoadManagerSubActivity lessons = Robolectric.buildActivity(DownLoadManagerSubActivity.class, open).setup().get();
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        StudentApi.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performClick();
        PlayList playList = (PlayList) shadowOf(lessons).getNextStartedActivity().getSerializableExtra("playList");
        // The player's first part URL is a file path, and the checks below show it points at the
        // old file itself, not a copy.
        File file = new File(playList.liveParts.get(0).livePartUrl);
        // The parent of that path is the old video directory, and the file is still there.
        assertEquals(video, file.getParentFile());
        assertTrue(file.exists());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del).performClick();
        // Deleting the lesson removes its old file, which happens later, so the test waits until
        // the file is gone.
        StudentApi.waitFor(() -> !file.exists());
    }
}
