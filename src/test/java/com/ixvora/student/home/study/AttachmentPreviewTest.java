/*
 * Seeds a lesson with one PDF material whose file the server serves, then opens the lesson's task
 * screen. A tap on the material must start FilePreviewActivity. Built from that intent, the
 * preview downloads the file once, shows the reader view with an ImageView inside it, and calls
 * the resource-info endpoint once.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.FilePreviewActivity;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Attachment preview and resource status: a lesson's PDF material opens in the preview, which
 * downloads the file, hands it to the file reader, and reports the resource as opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentPreviewTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void materialIsDownloadedShownAndReported() throws Exception {
        StudentSession.signIn(api.server);
        // addFile returns the URL under which the server serves these bytes; the bytes are a
        // minimal PDF with a header, one page object and an end marker.
        String notes = api.server.addFile("notes.pdf", "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        api.server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 51).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 4).put("productId", 31).put("orderNo", "o-31")
                .put("resourceMaterialList", new JSONArray().put(new JSONObject().put("resourceType", 4)
                        .put("resourceName", "课程讲义").put("lessonId", 51).put("liveId", 81).put("productId", 31)
                        .put("data", new JSONArray().put(new JSONObject().put("url", notes)
                                .put("liveResourceId", 700).put("liveResourceName", "讲义").put("fileSuffix", "pdf"))))));
        // An empty object is enough for the resource-info endpoint; only the number of hits on it
        // is checked below.
        api.server.addEntry("/k12/student/user-study/resource-info", new JSONObject());

        // Lesson 51 with status 4, matching the lessonId and liveStatus of the study-info entry
        // above.
        TaskActivity tasks = StudentSession.openTasks(51, 4);
        RecyclerView materials = tasks.findViewById(R.id.materialRecyclerView);
        assertEquals(1, materials.getAdapter().getItemCount());
        materials.measure(0, 0);
        materials.layout(0, 0, 480, 800);
        materials.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), open.getComponent().getClassName());

        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, open).setup().get();
        StudentSession.settle();
        // The file is served at this path, so a single hit means it was downloaded exactly once.
        assertEquals(1, api.server.hits("/ixleria/replay/notes.pdf"));
        View reader = preview.findViewById(R.id.readerView);
        assertEquals(View.VISIBLE, reader.getVisibility());
        // find searches the reader's descendants for an ImageView; non-null means the reader shows
        // something for the file.
        assertNotNull(StudentSession.find(reader, ImageView.class));
        // Exactly one hit on resource-info is the report that the resource was opened.
        assertEquals(1, api.server.hits("/k12/student/user-study/resource-info"));
    }
}
