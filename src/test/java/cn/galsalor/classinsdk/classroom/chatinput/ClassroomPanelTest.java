/*
 * Checks the cloud-disk panel under Robolectric. The shared SDK configuration is set first. The
 * panel is then built for lesson 55 with a callback that records only text files. A click on the
 * course tab must load that lesson's cloud-disk page. A direct call on the panel's JavaScript
 * bridge must reach the callback once the main looper has run.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;

/**
 * Cloud-disk window: a teacher's course tab opens the lesson's resources, and a file the page
 * picks reaches the classroom on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomPanelTest {

    @Test
    public void courseTabOpensLessonFilesAndPickedFileReachesClassroom() {
        Application app = RuntimeEnvironment.getApplication();
        // SdkConfig is a shared singleton, so it is initialised before the panel is constructed on
        // the next lines.
        SdkConfig.INSTANCE.initialize(app, "account", "ticket", 1L, 2L, 3L, false);
        List<String> opened = new ArrayList<>();
        ClassroomPanel panel = new ClassroomPanel(app, 600, 400, 55L, 1, (byte) 3, new ClassroomPanel.CloudCallback() {
            public void onClose() { }
            // Only text files are recorded, as "id name url" in one string per file, so the final
            // assertion compares the whole list at once.
            public void onTextFile(String fileId, String fileName, String fileUrl) { opened.add(fileId + " " + fileName + " " + fileUrl); }
            public void onPdfFile(String fileId, String fileName, String pdfUrl) { }
            public void onEdtUrl(String edtUrl) { }
            public void onUrl(String fileId, String imgUrl) { }
            public void onEdbUrl(String fileId, String edbUrl) { }
            public void onH5Ppt(String fileId, String pptVersion, int width, int height, int pageIndex, boolean withAnim) { }
            public void onAudioFile(String fileId, String fileName, String path, String duration, String title) { }
            public void onTextOpen(String fileId, String fileName, String relUrl) { }
            public void onVideoFile(String fileId, String fileName, String path, String duration, String resolution) { }
            public void onPptFile(String fileId, String fileName, int width, int height, int pageIndex, boolean withAnim) { }
            public void onThirdPartyFile(String fileId, String fileName, String path, String fileSrc, String resolution) { }
            public void onOpenEdurl(String fileId, String fileName, String fileContent) { }
        });

        panel.getContentView().findViewById(R.id.tv_cloud_course).performClick();
        // Only the end of the URL is checked, so whatever host the panel puts before the path does
        // not affect the test. The value 55 is the lesson id passed to the constructor.
        assertTrue(shadowOf(panel.getWebView()).getLastLoadedUrl().endsWith("saas/v2/classroom_m_clouddisk.php?lessonId=55"));

        // The bridge method is called directly, as the page would call it. The recorded list is
        // read only after the main looper is drained on the next line.
        panel.new JsBridge().getTextFile("f1", "notes.txt", "http://127.0.0.1/notes.txt");
        ShadowLooper.idleMainLooper();
        assertEquals("[f1 notes.txt http://127.0.0.1/notes.txt]", opened.toString());
    }
}
