/*
 * The homework screen is followed from opening to submitting, against the stub server of a
 * StudentApi rule. Two JPEG files are written to the cache directory and handed back as a two-URI
 * ClipData result for the picker intent the screen started for a result. The screen's work-info
 * and work-resource hit counts on the server then show one load when it opens, one upload on
 * submit, and one reload afterwards. The image_urls extra of the viewer intent then names two
 * server paths, and each of them must have been requested.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.UploadWorkActivity;
import com.ixvora.student.user.StudentApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.List;

/**
 * Homework upload: the work screen lists what was handed in above its submit button, two pictures
 * picked from the gallery join the list, and submitting uploads them: the list then comes back
 * with the two files the server holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UploadWorkTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void pickedPicturesAreUploadedAsHomework() throws Exception {
        StudentSession.signIn(api.server);
        // Both storage permissions are granted in advance, so picking and reading the photo files
        // is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        UploadWorkActivity activity = StudentSession.openHomework();
        // Opening the screen loads the work info once; this is the count the later check of 2
        // builds on.
        assertEquals(1, api.server.hits("/k12/student/user-study/work-info"));
        // the lesson number and the task's name are the title, in the toolbar
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.common_toolbar), "第1讲 课后作业"));
        RecyclerView pictures = activity.findViewById(R.id.recyclerView);
        // Before any picture is picked the list has one item and the submit control is disabled.
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertTrue(!activity.findViewById(R.id.layout_upload).isEnabled());
        // the list and the submit button have their room on the screen
        assertTrue(StudentSession.fitsWindow(pictures) && StudentSession.drawsText(activity.findViewById(R.id.layout_upload), "提交"));

        // The item at position 0 carries the control that starts picking, which opens a dialog of
        // choices.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_select_pic).performClick();
        StudentSession.settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_choose_album).performClick();
        // getNextStartedActivityForResult() holds both the intent and its request code, and
        // receiveResult below needs that intent to send the result to the right caller.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The ClipData is made with an empty label from the first photo's URI, and the second
        // photo is added as another item, so one result carries two pictures.
        ClipData picked = ClipData.newRawUri("", photo("answer-1.jpg"));
        picked.addItem(new ClipData.Item(photo("answer-2.jpg")));
        Intent result = new Intent();
        result.setClipData(picked);
        // Sending RESULT_OK with the clip data stands in for the gallery: the one existing item
        // plus two picked pictures gives the three items checked below.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        StudentSession.settle();
        // With pictures now in the list, the submit control becomes enabled.
        assertEquals(3, pictures.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.layout_upload).isEnabled());

        activity.findViewById(R.id.layout_upload).performClick();
        StudentSession.settle();
        // One work-resource request is expected for the whole submission of both pictures.
        assertEquals(1, api.server.hits("/k12/student/user-study/work-resource"));
        // the list comes back from the server with the two files it now holds, served at its addresses
        assertEquals(2, api.server.hits("/k12/student/user-study/work-info"));
        assertEquals(3, pictures.getAdapter().getItemCount());
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_pic).performClick();
        // The image viewer receives image_urls from the reloaded list, one URL for each of the two
        // uploaded files.
        List<?> urls = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("image_urls");
        assertEquals(2, urls.size());
        // settle() runs before the loop so the image loads started by the list reach the server;
        // each URL's path must have at least one hit.
        StudentSession.settle();
        for (Object url : urls) {
            assertTrue(api.server.hits(URI.create((String) url).getPath()) > 0);
        }
    }

    /**
     * Writes a 40 by 30 solid-colour bitmap as a quality-90 JPEG into the cache directory and
     * returns its file URI, so the picker result points at real, readable image files.
     */
    private static Uri photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Filling the bitmap with one colour gives the JPEG real pixel data instead of blank
        // memory.
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }
}
