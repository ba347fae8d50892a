/*
 * Builds board palettes as raw bytes and decodes them into SmallBlackboard models, then feeds them
 * to the code-editor controller and the tab-board presenter, each placed in a 1280x720
 * FrameLayout. The asserts read the effect off the views those boards add to that layout: their
 * margins and size, which editor is visible, the state and name labels, and the tab board's stroke
 * layers. The stroke helper draws on a separate EoDrawingView and keeps only its footprints, which
 * then reach the tab board under the current user's path. Each board's removeBoard must empty the
 * layout, because the next board is then looked up as child 0.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.EoTextSmallBlackBoardRl;
import cn.galsalor.classinsdk.classroom.drawingview.SmallBlackBoardFl;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.model.SmallBlackboard;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.FootPrint;
import cn.galsalor.protocol.model.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The teacher hands out the code-editor and the tab blackboards: each opens where the palette says and shows whose board it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallBlackboardsTest {
    private static final long ME = 7L;
    private static final long TEACHER = 2L;

    /** The board palette: corners, z, the participants, the state and (state 2) whose board is shared. */
    private static SmallBlackboard boardPalette(int state, long sharing) {
        // The 256-byte buffer is larger than what gets written (68 bytes at most), so decode
        // receives the fields followed by zero padding.
        ByteBuffer buffer = ByteBuffer.allocate(256);
        // The corners 640, 0, 1280, 360 give the asserted leftMargin of 640, a width of 1280 − 640
        // = 640 and a height of 360 − 0 = 360; the two 2s come before the two member records
        // written below.
        buffer.putInt(640).putInt(0).putInt(1280).putInt(360).putInt(2).putInt(2);
        // Each member record is a uid, a UTF-8 name with an int length before it, a byte (3 next
        // to TEACHER, 1 next to ME) and a zero byte, so "Wu" takes 8 + 4 + 2 + 1 + 1 = 16 bytes.
        for (Object[] member : new Object[][]{{TEACHER, "Wu", (byte) 3}, {ME, "Me", (byte) 1}}) {
            byte[] name = ((String) member[1]).getBytes(StandardCharsets.UTF_8);
            buffer.putLong((Long) member[0]).putInt(name.length).put(name).put((Byte) member[2]).put((byte) 0);
        }
        buffer.putInt(state);
        // Only state 2 is followed by the uid of the shared board; state 1 ends at the state int,
        // and the zero padding follows.
        if (state == 2) {
            buffer.putLong(sharing);
        }
        SmallBlackboard model = new SmallBlackboard();
        // decode receives the whole backing array, padding included, rather than just the bytes
        // written.
        model.decode(buffer.array());
        return model;
    }

    /**
     * Runs the main-looper tasks that fall due within 300 ms of virtual time, so work the boards
     * post is done before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event stamped with the current uptime as both its down and event time,
        // with meta state 0; it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A stroke as another board sends it. */
    private static List<FootPrint> stroke() {
        // The helper board gets its own activity, so its window is separate from the classroom
        // under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FootPrint> prints = new ArrayList<>();
        EoDrawingView other = new EoDrawingView(activity);
        activity.setContentView(other, new ViewGroup.LayoutParams(400, 400));
        // Two 400-pixel pages; the listener collects only footprints, so the "x" path set below is
        // not passed on.
        other.getConfigurator().withOnePageHeight(400).withNumberOfPages(2).withEdbListener(new DrawStateListener() {
            @Override
            public void sendFootPaths(List<FootPath> footPaths) {
                for (FootPath path : footPaths) {
                    prints.addAll(path.getFootPrintList());
                }
            }

            @Override
            public void sendPalettes(List<Palette> palettes) {
            }

            @Override
            public void sendFootPathModel(SendFootPathModel sendFootPathModel) {
            }
        }).apply();
        other.setSendMessagePath("x");
        other.setClassRoomWidthScale(1f);
        idle();
        other.setPenModeWithColor(2f, 1, Color.RED);
        touch(other, MotionEvent.ACTION_DOWN, 40, 100);
        touch(other, MotionEvent.ACTION_MOVE, 200, 100);
        touch(other, MotionEvent.ACTION_UP, 360, 100);
        // Idling after the lift lets the board finish the stroke and hand its footprints to the
        // listener before the list is returned.
        idle();
        return prints;
    }

    @Test
    public void codeEditorAndTabBoardsOpenForTheirUsers() {
        // Sets up the SDK as a student with room ids 11, 22 and 33, and makes ME the current user,
        // so each board treats uid 7 as its own.
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        LogicHub.INSTANCE.getDataDepot().setCurrentUid(ME);
        // The activity is only constructed, not taken through its lifecycle; the test supplies its
        // own layout as content.
        ClassRoomActivity activity = Robolectric.buildActivity(ClassRoomActivity.class).get();
        List<FootPrint> stroke = stroke();
        FrameLayout room = new FrameLayout(activity);
        // The layout's 1280x720 size matches the size array passed to each board's init.
        activity.setContentView(room, new ViewGroup.LayoutParams(1280, 720));

        // the code-editor board: answering, I write in my own editor; reviewing, the teacher's is shown with the name
        SmallBlackboardController codeBoard = new SmallBlackboardController();
        codeBoard.init(activity, room, new int[]{1280, 720}, 11L, 22L, 33L);
        // In state 1 my own editor's web view shows, together with the answering label.
        codeBoard.applyState(boardPalette(1, 0));
        EoTextSmallBlackBoardRl editor = (EoTextSmallBlackBoardRl) room.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editor.getLayoutParams();
        assertEquals(640, params.leftMargin);
        assertEquals(640, params.width);
        assertEquals(360, params.height);
        assertEquals(View.VISIBLE, editor.getContent().get(ME).getWebView().getVisibility());
        assertEquals(activity.getString(R.string.small_blackboard_answering_state),
                ((TextView) editor.findViewById(R.id.cm_text_small_black_state_tv)).getText().toString());
        // State 2, sharing TEACHER, switches the visible web view to the teacher's and hides mine,
        // and the name label shows "Wu" from the palette's member list.
        codeBoard.applyState(boardPalette(2, TEACHER));
        assertEquals(View.VISIBLE, editor.getContent().get(TEACHER).getWebView().getVisibility());
        assertEquals(View.GONE, editor.getContent().get(ME).getWebView().getVisibility());
        assertEquals("Wu", ((TextView) editor.findViewById(R.id.cm_text_small_black_name_tv)).getText().toString());
        // After removal the layout is empty again, so the tab board below ends up as child 0.
        codeBoard.removeBoard();
        assertEquals(0, room.getChildCount());

        // the tab board: my strokes are kept under my path; reviewing shows the teacher's board instead
        BoardPresenter tabBoard = new BoardPresenter();
        tabBoard.init(activity, room, new int[]{1280, 720}, (byte) 1, 11L, 22L, 33L);
        tabBoard.applyState(boardPalette(1, 0));
        SmallBlackBoardFl board = (SmallBlackBoardFl) room.getChildAt(0);
        assertEquals(640, ((FrameLayout.LayoutParams) board.getLayoutParams()).leftMargin);
        // The key joins the tab-board prefix with ME, giving "WhiteBoard-TabBlackboard7"; the
        // presenter receives a copy of the captured list.
        tabBoard.addFootPrints("WhiteBoard-TabBlackboard" + ME, new ArrayList<>(stroke));
        idle();
        assertEquals(1, board.getDrawingView().getLayerViews().size());
        tabBoard.applyState(boardPalette(2, TEACHER));
        idle();
        // Reviewing shows the teacher's board, which has had no strokes, so no layers are visible.
        assertEquals(0, board.getDrawingView().getLayerViews().size());
        tabBoard.removeBoard();
        assertEquals(0, room.getChildCount());
    }
}
