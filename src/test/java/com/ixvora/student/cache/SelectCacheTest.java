package com.ixvora.student.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.data.CourseListCacheLoader;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DownloadHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The lesson picker: a product's replays from the api.server, all selected and queued on Wi-Fi, are
 * downloaded; "cached videos" then opens the download manager, which lists the product in a row with its name
 * and a delete button. A lesson tapped outside edit mode is queued, and once its icon's flight lands the
 * cached entry's badge shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCacheTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedReplaysAreQueuedAndDownloaded() throws Exception {
        ReplayDownloads.signIn(api.server);
        ReplayDownloads.onWifi();
        String url = api.server.addFile("lesson3_1.mp4", new byte[24 * 1024]);
        JSONObject part = new JSONObject().put("lessonId", 3).put("replayUrl", url).put("fileSize", 24 * 1024);
        JSONObject lesson = new JSONObject().put("lessonId", 3).put("lessonName", "第3讲").put("number", 3)
                .put("replayUrls", new JSONArray().put(part));
        api.server.addEntry("/k12/student/replay/product-replay-list", "lessonReplays", lesson);
        // a second lesson whose part is never served stays in the queue, so the manager shows its queue row
        JSONObject part4 = new JSONObject().put("lessonId", 4).put("replayUrl", api.server.getBaseUrl() + "lesson4_1.mp4").put("fileSize", 1024);
        api.server.addEntry("/k12/student/replay/product-replay-list", "lessonReplays", new JSONObject().put("lessonId", 4)
                .put("lessonName", "第4讲").put("number", 4).put("replayUrls", new JSONArray().put(part4)));

        Intent open = new Intent().putExtra("from", 0).putExtra("product_id", 7).putExtra("order_no", "o1");
        SelectCacheActivity picker = Robolectric.buildActivity(SelectCacheActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> list.getAdapter().getItemCount() == 2);

        picker.findViewById(R.id.btn_select_all).performClick();
        picker.findViewById(R.id.layout_confim_cache).performClick();
        ReplayDownloads.waitFor(() -> DownloadHelper.countFinishedLessons(AppPrefs.getUserId(), 7) == 1);

        picker.findViewById(R.id.layout_check_cached_video).performClick();
        Intent manager = shadowOf(picker).getNextStartedActivity();
        assertEquals(DownLoadManagerActivity.class.getName(), manager.getComponent().getClassName());

        // the product as the course list stored it
        UserProduct product = new UserProduct();
        product.setUserId("1001");
        product.setProductId(7);
        product.setProductName("五年级数学");
        new CourseListCacheLoader("1001").saveUserProducts(Collections.singletonList(product), 2);
        DownLoadManagerActivity downloads = Robolectric.buildActivity(DownLoadManagerActivity.class, manager).setup().get();
        RecyclerView products = downloads.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> products.getAdapter().getItemCount() == 1);
        // lesson 4 is still downloading: the list holds a whole product row, whose 删除 lies on the window
        StudentSession.settle();
        View shown = products.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(products.getHeight() >= shown.getHeight());
        assertTrue(StudentSession.fitsWindow(shown.findViewById(R.id.btn_del)));
        // 全选, the bar's 删除 and the queue row's checkbox show only in edit mode
        View bar = downloads.findViewById(R.id.layout_del);
        assertFalse(downloads.findViewById(R.id.chxSelectAll).isShown() || bar.isShown() || downloads.findViewById(R.id.cheDownloading).isShown());
        StudentSession.tap(downloads.findViewById(R.id.btn_right_menu));
        assertTrue(StudentSession.fitsWindow(bar.findViewById(R.id.chxSelectAll)) && StudentSession.fitsWindow(bar.findViewById(R.id.btn_del)));
        products.measure(0, 0);
        products.layout(0, 0, 480, 800);
        View row = products.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(StudentSession.showsText(row.findViewById(R.id.layout_item), "五年级数学"));
        assertTrue(StudentSession.showsText(row.findViewById(R.id.btn_del), "删除"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedLessonIsQueuedAndFliesToTheCachedEntry() throws Exception {
        // the window draws its views, as on a device, so the flight gets the window's handler and the cancel() in
        // its onAnimationEnd posts the end (Robolectric's own animation runner leaves it unset: the end recurses)
        ShadowView.setUseRealDrawTraversals(true);
        ReplayDownloads.signIn(api.server);
        ReplayDownloads.onWifi();
        // the part is never served, so the lesson stays unfinished
        JSONObject part = new JSONObject().put("lessonId", 4).put("replayUrl", api.server.getBaseUrl() + "lesson4_1.mp4").put("fileSize", 1024);
        JSONObject lesson = new JSONObject().put("lessonId", 4).put("lessonName", "第4讲").put("number", 4).put("productId", 8)
                .put("replayUrls", new JSONArray().put(part));
        api.server.addEntry("/k12/student/replay/product-replay-list", "lessonReplays", lesson);

        Intent open = new Intent().putExtra("from", 0).putExtra("product_id", 8).putExtra("order_no", "o2");
        SelectCacheActivity picker = Robolectric.buildActivity(SelectCacheActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> list.getAdapter().getItemCount() > 0);
        StudentSession.settle();
        View badge = picker.findViewById(R.id.txt_downloaded_count);
        assertEquals(View.GONE, badge.getVisibility());

        StudentSession.tap(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
        assertEquals(1, DownloadHelper.countUnfinishedLessons(AppPrefs.getUserId()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ReplayDownloads.waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }
}
