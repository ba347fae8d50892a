package com.ixvora.student.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.util.DownLoadFileHelper;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.DownloadHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The download queue screen with two queued lessons: "pause all" stops the running one, a tap resumes it from the
 * bytes it had, a deleted lesson is gone from the queue for good, and a finished one leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void pauseAllResumeFromOffsetAndDelete() throws Exception {
        ReplayDownloads.signIn(api.server);
        ReplayDownloads.onWifi();
        byte[] lesson3 = new byte[64 * 1024];
        for (int i = 0; i < lesson3.length; i++) {
            lesson3[i] = (byte) (i % 250 + 1);
        }
        // Lesson 3 was left at 24 KB by an earlier run. The stand-in has 40 KB of it, the first 24 KB zeros,
        // so the file holds lesson3's bytes only if those were not fetched again.
        byte[] served = Arrays.copyOf(lesson3, 40 * 1024);
        Arrays.fill(served, 0, 24 * 1024, (byte) 0);
        K12DownLoadInfo first = ReplayDownloads.lessonPart(api.server, 3, served);
        first.setTotalSize(lesson3.length);
        first.setDownloadedSize(24 * 1024);
        File temp = new File(DownLoadFileHelper.getTempFilePath(first));
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), Arrays.copyOf(lesson3, 24 * 1024));
        K12DownLoadInfo second = ReplayDownloads.lessonPart(api.server, 4, new byte[16 * 1024]);
        // stored, as the lesson picker does
        DownloadHelper.insertTasks(Arrays.asList(first, second));

        DownLoadingActivity queue = Robolectric.buildActivity(DownLoadingActivity.class).setup().get();
        RecyclerView list = queue.findViewById(R.id.recyclerView);
        DownLoadingAdapter rows = (DownLoadingAdapter) list.getAdapter();
        TextView startPause = queue.findViewById(R.id.btn_start_and_pause);
        ReplayDownloads.waitFor(() -> rows.getItemCount() == 2);
        // The stand-in answers one request at a time, so lesson 3's request waits while this holds it.
        synchronized (api.server) {
            startPause.performClick();
            ReplayDownloads.waitFor(() -> rows.getItems().get(0).getDownloadState() == DownLoadTaskState.STARTED.value
                    && status(list, 1).equals("等待中"));
            assertEquals("全部暂停", startPause.getText().toString());
            Thread.sleep(600); // past the double-tap guard
            startPause.performClick();
            ReplayDownloads.waitFor(() -> !DownloadHelper.hasActiveTasks());
            assertEquals("已暂停", status(list, 0));
            assertEquals("全部开始", startPause.getText().toString());
        }

        // Lesson 3's answer arrives paused. A tap resumes it: it stays listed and running, at the stand-in's 40 KB.
        row(list, 0).performClick();
        ReplayDownloads.waitFor(() -> rows.getItemCount() == 2 && size(list, 0).equals("40K/64K")
                && rows.getItems().get(0).getDownloadState() == DownLoadTaskState.STARTED.value);
        assertArrayEquals(Arrays.copyOf(lesson3, 40 * 1024), Files.readAllBytes(temp.toPath()));

        // deleted in edit mode; the queue opened again lists lesson 4 only
        queue.findViewById(R.id.btn_right_menu).performClick();
        row(list, 0).performClick();
        queue.findViewById(R.id.btn_del).performClick();
        ReplayDownloads.waitFor(() -> ((TextView) queue.findViewById(R.id.btn_right_menu)).getText().toString().equals("编辑"));
        DownLoadingActivity again = Robolectric.buildActivity(DownLoadingActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.recyclerView);
        ReplayDownloads.waitFor(() -> listAgain.getAdapter().getItemCount() == 1);
        assertEquals("第4讲", row(listAgain, 0).<TextView>findViewById(R.id.tv_live_name).getText().toString());
        // resumed, lesson 4 finishes and leaves the queue
        row(listAgain, 0).performClick();
        ReplayDownloads.waitFor(() -> listAgain.getAdapter().getItemCount() == 0);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(RecyclerView list, int position) {
        return row(list, position).<TextView>findViewById(R.id.txt_status).getText().toString();
    }

    private static String size(RecyclerView list, int position) {
        return row(list, position).<TextView>findViewById(R.id.txt_size).getText().toString();
    }
}
