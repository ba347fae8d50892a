/*
 * Sets up a DocumentManager over a 1280x720 FrameLayout and replays states for one PDF window
 * through restoreFromAnswer. It then sends full-screen and minimise flags and finally removes the
 * window. Each state comes from pdfAt, which encodes and decodes the answer, so the manager sees a
 * value as the decoder produces it. Moves and size changes are checked only after idle() has run
 * the main looper for 500 ms.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.document.DocumentPDFView;
import cn.galsalor.classinsdk.classroom.document.DocumentView;
import cn.galsalor.classinsdk.classroom.model.WidgetStudentAnswer;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.protocol.model.CrMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A document window the teacher opens, moves, maximises, minimises and closes follows the room's shareWidget palettes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentSyncTest {

    /** The window state as the room sends it: a PDF at (x, y) in 1280x720 design units. */
    static WidgetStudentAnswer pdfAt(int x, int y) {
        // Type 4 with an EOPDF part is expected to open a DocumentPDFView, as the first assertion
        // checks.
        WidgetStudentAnswer answer = new WidgetStudentAnswer();
        answer.setType(4);
        answer.setZIndex(3);
        answer.setX(x);
        answer.setY(y);
        answer.setWidth(600);
        answer.setHeight(376);
        answer.setOWidth(600);
        answer.setOHeight(400);
        answer.setFileId("doc42");
        answer.setFileName("lesson.pdf");
        answer.setUID(2L);
        WidgetStudentAnswer.EOPDF pdf = new WidgetStudentAnswer.EOPDF();
        pdf.setFileUrl("files/lesson.pdf");
        answer.setEopdf(pdf);
        WidgetStudentAnswer received = new WidgetStudentAnswer();
        // A round trip through encode and decode, so the fields come out as the decoder reads
        // them.
        received.decode(answer.encode());
        return received;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall within the next 500 ms of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the first DocumentView child of the room, or null when none is left.
     */
    private static DocumentView window(ViewGroup room) {
        for (int i = 0; i < room.getChildCount(); i++) {
            if (room.getChildAt(i) instanceof DocumentView) {
                return (DocumentView) room.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void roomPalettesOpenMoveMaximiseMinimiseAndCloseTheWindow() {
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room, new ViewGroup.LayoutParams(1280, 720));
        DocumentManager documents = new DocumentManager();
        documents.init(activity, room, 1280, 720, 620, 11L, 22L, 33L, (byte) 1,
                new CrMemberInfo(7L, (byte) 1, (byte) 1, 0L, 0, 0, 0L, "Me", ""));

        // Design y 124 arrives as top margin 100 while x 100 stays 100; the later move from y 224
        // to 200 shows the same 24 offset, on y only.
        documents.restoreFromAnswer(pdfAt(100, 124));
        DocumentView window = window(room);
        assertTrue(window instanceof DocumentPDFView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertEquals(100, params.leftMargin);
        assertEquals(100, params.topMargin);
        assertEquals(600, params.width);

        // moved by the teacher
        documents.restoreFromAnswer(pdfAt(300, 224));
        idle();
        // The normal position is where the window returns after leaving full screen.
        assertEquals(300, window.getNormalX());
        assertEquals(200, window.getNormalY());
        assertEquals(300, window.getLeft());

        // maximised over the board, then back to its place
        documents.setFullScreenState((byte) 1);
        idle();
        // Size type 19 is the value the window reports while full screen, at the full 1280 width.
        assertEquals(19, window.getDocumentSizeType());
        assertEquals(1280, window.getWidth());
        documents.setFullScreenState((byte) 0);
        idle();
        // Leaving full screen restores left 300 and width 600, the state before maximising.
        assertEquals(300, window.getLeft());
        assertEquals(600, window.getWidth());

        // minimised: hidden behind the restore button
        documents.setMinimized((byte) 1);
        // Minimising hides the window with INVISIBLE, not GONE, and restoring shows it again
        // without running the looper.
        assertEquals(View.INVISIBLE, window.getVisibility());
        documents.setMinimized((byte) 0);
        assertEquals(View.VISIBLE, window.getVisibility());

        documents.removeDocumentById("doc42");
        // Removal by file id doc42 takes the window out of the room's children.
        assertEquals(null, window(room));
    }
}
