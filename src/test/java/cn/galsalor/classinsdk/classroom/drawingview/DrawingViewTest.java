/*
 * Drives a DrawingView laid out at 200x200 along three paths: pen strokes made by touch, strokes
 * started, moved and finished from outside under a UUID, and undo, redo and reset. Results are
 * checked through the layer list, the step listener and pixels rendered into a bitmap. setUp
 * registers a listener that turns each step callback into a string in events, so tests can compare
 * the exact sequence. Every pixel check first measures and lays out the view again, then draws the
 * whole view into a fresh ARGB_8888 bitmap.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.CenterCircleBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.PenBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.RectangleBrush;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The board's drawing core: strokes by touch and from other boards, undo, redo, clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private DrawingView view;
    /**
     * Record of step callbacks; JUnit makes a new test instance for each method, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new DrawingView(RuntimeEnvironment.getApplication());
        view.addListener(new DrawingStepAdapter(view) {
            @Override
            public void onDrawStart(DrawingView drawingView, DrawingStep step) {
                events.add("start");
            }

            @Override
            public void onDrawing(DrawingView drawingView, DrawingStep step) {
                events.add("drawing");
            }

            @Override
            public void onDrawFinish(DrawingView drawingView, DrawingStep step) {
                // The finish entry carries the stroke's point count, so the test sees how many
                // touch points the path kept.
                events.add("finish " + step.getDrawingPath().getPoints().size());
            }
        });
        // Gives the view a fixed 200x200 size before any drawing; every stroke and pixel check
        // uses coordinates inside it.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the given spot with no meta keys; dispatching it goes through
        // the view's own touch handling, as a real touch would.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    private void relayout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    private int pixelAt(int x, int y) {
        // Measures and lays out again so layers added since setUp are sized before the view is
        // drawn.
        relayout();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void penStrokeIsDrawnReportedAndUndoable() {
        PenBrush pen = PenBrush.create(view.getContext());
        pen.setColor(Color.RED);
        pen.setSize(6);
        view.setBrush(pen);
        view.setTouchDrawEnabled(true);

        // A horizontal line along y=100 from x=20 to x=180, so pixel (100,100) lies on it; down,
        // move and up give the 3 points the finish reports.
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_UP, 180, 100);

        // the move and the lift point are each reported before the stroke finishes
        assertEquals(Arrays.asList("start", "drawing", "drawing", "finish 3"), events);
        // One finished stroke becomes one layer.
        assertEquals(1, view.getLayerViews().size());
        assertEquals(Color.RED, pixelAt(100, 100));

        // undo returns true when it removed a step; the second call finds nothing left and returns
        // false.
        assertTrue(view.undo());
        assertEquals(0, view.getLayerViews().size());
        assertNotEquals(Color.RED, pixelAt(100, 100));
        assertFalse(view.undo());

        // redo brings the stroke back once; a second redo has nothing to restore.
        assertTrue(view.redo());
        assertEquals(Color.RED, pixelAt(100, 100));
        assertFalse(view.redo());

        // reset empties the layers and the undo history, so a later undo has nothing to act on.
        view.reset();
        assertEquals(0, view.getLayerViews().size());
        assertFalse(view.undo());
    }

    @Test
    public void touchesDrawNothingWhenTouchDrawingIsOff() {
        view.setBrush(PenBrush.create(view.getContext()));
        // With touch drawing off, touches reach neither the listener nor the layer list.
        view.setTouchDrawEnabled(false);
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        touch(MotionEvent.ACTION_UP, 180, 100);
        assertTrue(events.isEmpty());
        assertEquals(0, view.getLayerViews().size());
    }

    @Test
    public void serverStrokeIsDrawnUnderItsIdAndRemovable() {
        RectangleBrush rectangle = RectangleBrush.create(view.getContext());
        rectangle.setColor(Color.BLUE);
        rectangle.setSize(4);
        // Remote strokes use the server brush, which is set apart from the touch brush given to
        // setBrush.
        view.setServerBrush(rectangle);
        UUID id = UUID.randomUUID();
        // All three calls name the same UUID, which ties the move and the finish to one stroke;
        // the finished layer is then keyed by that id.
        view.startServerDraw(40, 40, id);
        view.moveServerDraw(120, 160, id);
        view.finishServerDraw(id);

        List<DrawingLayerItem> layers = view.getLayerViews();
        assertEquals(1, layers.size());
        assertEquals(id, layers.get(0).getLayerHierarchy());
        // The rectangle spans x 40..120 and y 40..160 and is painted only along its edges: x=40 at
        // y=100 lies on the left edge, while x=80 lies inside and stays unpainted.
        assertEquals(Color.BLUE, pixelAt(40, 100));
        assertNotEquals(Color.BLUE, pixelAt(80, 100));
        // Remote strokes do not fire the touch step listener.
        assertTrue(events.isEmpty());

        view.removeLayers(false, Collections.singletonList(id));
        assertEquals(0, view.getLayerViews().size());

        // A circle from another board covers its centre plus the radius, not just the box between its points.
        CenterCircleBrush circle = CenterCircleBrush.create(view.getContext());
        circle.setSize(4);
        view.setServerBrush(circle);
        view.startServerDraw(100, 100, id);
        view.moveServerDraw(130, 100, id);
        view.finishServerDraw(id);
        // The first step's drawing-layer frame is its bounding box.
        Brush.Frame frame = view.getLayerViews().get(0).getDrawnSteps().get(0).getDrawingLayer().getFrame();
        // The radius is 30, the distance from (100,100) to (130,100); left = 100 - 30 - 2 = 68 and
        // bottom = 100 + 30 + 2 = 132, so the frame adds 2, half the brush size of 4.
        assertEquals(68, frame.getLeft(), 0.01);
        assertEquals(132, frame.getBottom(), 0.01);
    }
}
