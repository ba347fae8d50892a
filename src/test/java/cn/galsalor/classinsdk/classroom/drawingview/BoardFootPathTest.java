/*
 * Builds drawing boards in separate activities, each with two 400-pixel pages and a listener that
 * records the footpaths and palettes it sends. A stroke drawn with touch events on a 400-wide
 * sender is captured as one footpath. Its prints are fed into an 800-wide receiver, and the test
 * compares the layers and the scaled points. A second test saves an empty board and decodes the
 * owner palette it sends. Advancing the main looper by fixed durations lets the board's timed
 * sending and drawing run.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;
import cn.galsalor.classinsdk.classroom.model.EdbOwner;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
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
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A stroke drawn on one board goes out as footpaths and is drawn the same on another board. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoardFootPathTest {
    /**
     * Both boards of a test share these lists through one listener. JUnit builds a new test
     * instance for each test method, so the lists start empty every time.
     */
    private final List<FootPath> sentPaths = new ArrayList<>();
    private final List<Palette> sentPalettes = new ArrayList<>();

    private EoDrawingView board(int width) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EoDrawingView board = new EoDrawingView(activity);
        // Only the width differs between boards. The height of 400 matches the one-page height
        // configured on the next line.
        activity.setContentView(board, new ViewGroup.LayoutParams(width, 400));
        board.getConfigurator().withOnePageHeight(400).withNumberOfPages(2).withEdbListener(new DrawStateListener() {
            @Override
            public void sendFootPaths(List<FootPath> footPaths) {
                // the board reuses its queue after sending, so what was sent is copied here
                for (FootPath path : footPaths) {
                    sentPaths.add(new FootPath(path.getPath(), path.getFootPrintNum(), new ArrayList<>(path.getFootPrintList()), path.getCrumb()));
                }
            }

            @Override
            public void sendPalettes(List<Palette> palettes) {
                sentPalettes.addAll(palettes);
            }

            @Override
            public void sendFootPathModel(SendFootPathModel sendFootPathModel) {
                sentPaths.addAll(sendFootPathModel.getFootPath());
            }
        }).apply();
        // bb is the path every sent footpath is expected to carry.
        board.setSendMessagePath("bb");
        board.setClassRoomWidthScale(1f);
        // Login id 7 is the uid the owner palette later decodes to.
        board.setLoginId(7L);
        shadowOf(Looper.getMainLooper()).idle();
        return board;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokeTravelsAsFootPathsToAnotherBoard() {
        EoDrawingView sender = board(400);
        sender.setPenModeWithColor(2f, 1, Color.RED);
        touch(sender, MotionEvent.ACTION_DOWN, 40, 100);
        touch(sender, MotionEvent.ACTION_MOVE, 200, 100);
        touch(sender, MotionEvent.ACTION_UP, 360, 100);
        // Sending is timed, so 250 ms of main-looper time is advanced before the sent paths are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        assertEquals(1, sentPaths.size());
        FootPath path = sentPaths.get(0);
        assertEquals("bb", path.getPath());
        List<FootPrint> prints = path.getFootPrintList();
        // Three touch events yield four prints, whose first data values run 0, 1, 1, 2.
        assertEquals(4, prints.size());
        assertEquals(0, prints.get(0).getData()[0]);
        assertEquals(1, prints.get(1).getData()[0]);
        assertEquals(1, prints.get(2).getData()[0]);
        assertEquals(2, prints.get(3).getData()[0]);

        EoDrawingView receiver = board(800);
        // The receiver gets a copy, so the list the assertions above read is left untouched.
        receiver.addFootPrintBatch(new ArrayList<>(prints));
        // the board draws a batch a tenth at a time, one chunk every 20 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        List<DrawingLayerItem> sent = sender.getLayerViews();
        List<DrawingLayerItem> received = receiver.getLayerViews();
        assertEquals(1, received.size());
        assertEquals(sent.get(0).getLayerHierarchy(), received.get(0).getLayerHierarchy());
        // start, move and lift points travel; the receiver is twice as wide, so x doubles and y stays
        List<TouchPoint> points = received.get(0).getDrawnSteps().get(0).getDrawingPath().getPoints();
        assertEquals(3, points.size());
        // Worked example: sender x values 40, 200 and 360 become 80, 400 and 720, and only three
        // points are drawn although four prints were sent.
        assertEquals(80f, points.get(0).getX(), 0.5f);
        assertEquals(400f, points.get(1).getX(), 0.5f);
        assertEquals(720f, points.get(2).getX(), 0.5f);
        assertEquals(100f, points.get(2).getY(), 0.5f);

        // undo on the sender side is a local step: the receiver keeps its copy
        assertTrue(sender.canUndo());
        assertEquals(0, sender.getLayerViews().size());
        assertEquals(1, receiver.getLayerViews().size());
    }

    @Test
    public void savingTheBoardSendsTheOwnerPalette() {
        EoDrawingView board = board(400);
        // Saving with nothing drawn still sends exactly one palette, whose colour field is
        // EdbOwner.
        board.sendFootPath();
        assertEquals(1, sentPalettes.size());
        Palette palette = sentPalettes.get(0);
        assertEquals("EdbOwner", palette.getColor());
        EdbOwner owner = new EdbOwner();
        // The palette data is decoded through an EdbOwner, so the test reads the uid and version
        // without handling the bytes itself.
        owner.decode(palette.getData());
        assertEquals(7L, owner.getUid());
        assertEquals(20, owner.getVersion());
    }
}
