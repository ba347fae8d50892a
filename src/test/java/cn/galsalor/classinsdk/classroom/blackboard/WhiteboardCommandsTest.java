/*
 * Captures a real stroke as footprints from a standalone EoDrawingView, then replays footprints
 * into a BigBlackboardView and checks its drawing view's layer count after each one. Command
 * footprints are one-byte payloads: id 10 removes the stroke's layer and id 11 restores it, while
 * an encoded ChangePage moves the page label. Turning touch off and back on has to leave the
 * layers in place, and clearBoard has to remove them and reset the label. Each step is followed by
 * an idle, because the board applies footprints through the main looper.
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
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.model.blackboards.ChangePage;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.FootPrint;
import cn.galsalor.protocol.model.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The teacher's footprints on the big blackboard: a stroke, undo, redo, a page change, and the clear; the pen taken away keeps the strokes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteboardCommandsTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the main looper by 300 ms of virtual time so the board's posted drawing work runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A command footprint has type 0x14, length 1 and a single byte holding the command id.
     */
    private static List<FootPrint> command(int commandId) {
        return Collections.singletonList(new FootPrint((short) 0x14, 1, new byte[]{(byte) commandId}));
    }

    @Test
    public void teacherStrokeUndoRedoPageAndClearReachTheBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the teacher's stroke, as footprints from another board
        List<FootPrint> stroke = new ArrayList<>();
        EoDrawingView teacher = new EoDrawingView(activity);
        activity.setContentView(teacher, new ViewGroup.LayoutParams(400, 400));
        // A 400-pixel page and two pages; the listener keeps every footprint of each path it is
        // sent.
        teacher.getConfigurator().withOnePageHeight(400).withNumberOfPages(2).withEdbListener(new DrawStateListener() {
            @Override
            public void sendFootPaths(List<FootPath> footPaths) {
                for (FootPath path : footPaths) {
                    stroke.addAll(path.getFootPrintList());
                }
            }

            @Override
            public void sendPalettes(List<Palette> palettes) {
            }

            @Override
            public void sendFootPathModel(SendFootPathModel sendFootPathModel) {
            }
        }).apply();
        teacher.setSendMessagePath("bb");
        teacher.setClassRoomWidthScale(1f);
        idle();
        teacher.setPenModeWithColor(2f, 1, Color.RED);
        touch(teacher, MotionEvent.ACTION_DOWN, 40, 100);
        touch(teacher, MotionEvent.ACTION_MOVE, 200, 100);
        touch(teacher, MotionEvent.ACTION_UP, 360, 100);
        idle();
        // start, move, lift and finish
        assertEquals(4, stroke.size());

        // The blackboard area replaces the capturing board as the activity's content; the captured
        // stroke is already in the list.
        FrameLayout area = new FrameLayout(activity);
        activity.setContentView(area, new ViewGroup.LayoutParams(400, 400));
        BigBlackboardView whiteboard = new BigBlackboardView();
        whiteboard.init(activity, 1L, 2L, 3L, area, new int[]{1280, 720, 0, 0, 400}, (byte) 1, uuid -> { });
        // The drawing view is looked up inside the area, which init fills with the board's layout.
        EoDrawingView board = area.findViewById(R.id.eoDrawingView);
        idle();

        // A copy is passed so the captured stroke stays unchanged for the test.
        whiteboard.showFootPrints(new ArrayList<>(stroke));
        idle();
        assertEquals(1, board.getLayerViews().size());

        // Command 10 takes the stroke's layer away and command 11 brings it back, going from 1 to
        // 0 to 1 layers.
        whiteboard.showFootPrints(command(10));
        idle();
        assertEquals(0, board.getLayerViews().size());
        whiteboard.showFootPrints(command(11));
        idle();
        assertEquals(1, board.getLayerViews().size());
        // the pen given and taken away again: the strokes stay on the board
        whiteboard.setTouchDisabled(true);
        // Toggling touch off and on again must leave the single layer on the board.
        whiteboard.setTouchDisabled(false);
        assertEquals(1, board.getLayerViews().size());

        // The page change is sent with the same 0x14 version as the commands, using command id 5
        // and page index 1.0; its encoded bytes become the payload and getLength becomes the
        // footprint length.
        ChangePage page = new ChangePage();
        page.setCommandId((byte) 5);
        page.setVersion((byte) 0x14);
        page.setPageIndex(1.0);
        whiteboard.showFootPrints(Collections.singletonList(new FootPrint((short) 0x14, page.getLength(), page.encode())));
        idle();
        TextView pageLabel = area.findViewById(R.id.cm_big_draw_page);
        assertEquals(View.VISIBLE, pageLabel.getVisibility());
        // The label shows page index 1.0 as "2.0" out of "50".
        assertEquals(activity.getString(R.string.blackboard_page, "2.0", "50"), pageLabel.getText().toString());

        // The clear removes every layer and resets the label to "1.0" out of "50".
        whiteboard.clearBoard();
        idle();
        assertEquals(0, board.getLayerViews().size());
        assertEquals(activity.getString(R.string.blackboard_page, "1.0", "50"), pageLabel.getText().toString());
    }
}
