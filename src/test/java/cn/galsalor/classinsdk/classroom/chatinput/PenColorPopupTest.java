/*
 * Drives the pen colour popup through its radio buttons and colour grid and records what it hands
 * a ColorListener. The first test checks that a new popup replays the saved pen when a listener is
 * set on it. The second checks that picking a grid colour leaves the grid's twelve entries in
 * place.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.board.ColorListener;

/**
 * Pen colour popup: a chosen width and colour reach the board and are saved, so the next popup
 * hands the same pen to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PenColorPopupTest {

    @Test
    public void chosenPenIsReportedAndReplayedNextTime() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.INSTANCE.initialize(app, "account", "ticket", 1L, 2L, 3L, false);
        List<String> pens = new ArrayList<>();
        ColorListener listener = new ColorListener() {
            public void onColorChange(int color) { pens.add(Integer.toHexString(color)); }
            public void onStrokeWidthChange(int width, float radius) { pens.add(width + "/" + radius); }
        };
        PenColorPopup popup = new PenColorPopup(app);
        popup.setListener(listener);
        // Setting a listener can itself report a pen, as the second popup shows below. The list is
        // cleared so it holds only the events the clicks cause.
        pens.clear();

        popup.getContentView().findViewById(R.id.cm_pen_color_RadioButton3).performClick();
        GridView grid = popup.getContentView().findViewById(R.id.cm_pen_color_gv);
        // Grid position 3 is expected to give colour ff000000. The width event, 8 with radius 4.0,
        // is reported before the colour.
        grid.performItemClick(null, 3, 3);
        assertEquals("[8/4.0, ff000000]", pens.toString());

        pens.clear();
        new PenColorPopup(app).setListener(listener);
        // Only the last two events are compared, because setting the listener on a fresh popup
        // reports the saved width first and then the saved colour.
        assertEquals("[8/4.0, ff000000]", pens.subList(pens.size() - 2, pens.size()).toString());
    }

    @Test
    public void pickedColorKeepsEveryColorInTheGrid() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.INSTANCE.initialize(app, "account", "ticket", 1L, 2L, 3L, false);
        PenColorPopup popup = new PenColorPopup(app);
        GridView grid = popup.getContentView().findViewById(R.id.cm_pen_color_gv);

        grid.performItemClick(null, 2, 2);

        // Twelve is the grid's full colour count. Picking position 2 must neither remove nor add
        // entries.
        assertEquals(12, grid.getCount());
    }
}
