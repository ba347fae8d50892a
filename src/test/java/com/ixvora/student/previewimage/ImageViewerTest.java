/*
 * Serves two uploaded pictures through the work-info entry, opens the homework screen and clicks
 * the second picture's layout_pic. The test checks the index and URL list in the started intent.
 * It then builds ImagePagerActivity from that same intent and checks its pager and n/total
 * indicator, before and after paging back to the first picture.
 */
package com.ixvora.student.previewimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.UploadWorkActivity;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The image viewer: a tap on a handed-in picture opens the viewer on that picture among all of
 * them, and paging moves the "n/total" indicator.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void tappedPictureOpensInTheViewer() throws Exception {
        StudentSession.signIn(api.server);
        String first = api.server.addFile("answer-1.jpg", new byte[16]);
        String second = api.server.addFile("answer-2.jpg", new byte[16]);
        // Both files go under fileList in the given order, so the second picture is at adapter
        // position 1.
        api.server.addEntry("/k12/student/user-study/work-info", "fileList", new JSONObject().put("fileId", 1).put("fileUrl", first));
        api.server.addEntry("/k12/student/user-study/work-info", "fileList", new JSONObject().put("fileId", 2).put("fileUrl", second));

        UploadWorkActivity work = StudentSession.openHomework();
        RecyclerView pictures = work.findViewById(R.id.recyclerView);
        // Clicking position 1 should yield image_index 1 and the whole URL list, with the first
        // picture's URL at index 0.
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_pic).performClick();

        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("image_index", -1));
        assertEquals(first, ((List<?>) open.getSerializableExtra("image_urls")).get(0));

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        StudentSession.settle();
        ViewPager pager = viewer.findViewById(R.id.pager);
        TextView indicator = viewer.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        // The indicator is 1-based: index 1 of 2 reads 2/2, and after setCurrentItem(0) it reads
        // 1/2.
        assertEquals("2/2", indicator.getText().toString());
        assertTrue(StudentSession.fitsWindow(pager) && StudentSession.drawsText(viewer.findViewById(R.id.imgBack), "返回"));
        // The image inside the current page must be exactly as tall as the pager.
        assertEquals(pager.getHeight(), pager.findViewById(R.id.image).getHeight());
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }
}
