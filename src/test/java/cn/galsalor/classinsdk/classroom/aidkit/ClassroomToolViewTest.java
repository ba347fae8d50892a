/*
 * Drives ClassroomToolView on two stacked 1280x720 layers, one for tools and one for answer views.
 * Its listener records each callback into reports in call order. Tests show a timer, drag its
 * title, roll the dice, and feed binary responder and selector palettes built with ByteBuffer.
 * They then press views and compare what was recorded. Callbacks record either a string or the
 * model object they received, so a test can check both the order and the fields.
 */
package cn.galsalor.classinsdk.classroom.aidkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.model.ResponderGlobalData;
import cn.galsalor.classinsdk.classroom.model.ResponderStudentAnswer;
import cn.galsalor.classinsdk.classroom.model.SelectorToolGlobalDataInfo;
import cn.galsalor.classinsdk.classroom.model.SelectorToolStudentAnswerInfo;
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitClock;
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitDice;
import cn.galsalor.classinsdk.classroom.util.ServerClock;
import cn.galsalor.protocol.model.Palette;

/**
 * Teaching tools: the timer counts to its target and a dragged timer reports its new place, the
 * teacher's dice roll is reported, a participant's tap on the responder is reported, and a student
 * answers the quiz card (start, pick, submit).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomToolViewTest {

    private Activity activity;
    private FrameLayout tools;
    private FrameLayout answers;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<Object> reports = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkConfig is initialised before any tool view is built.
        SdkConfig.INSTANCE.initialize(activity.getApplication(), "account", "ticket", 1L, 2L, 3L, false);
        FrameLayout root = new FrameLayout(activity);
        tools = new FrameLayout(activity);
        answers = new FrameLayout(activity);
        root.addView(tools, 1280, 720);
        root.addView(answers, 1280, 720);
        activity.setContentView(root);
    }

    /**
     * Tests acting as teacher pass identity 3, and the student and participant tests pass 1;
     * loginId 7 is the id the palettes below name as this user.
     */
    private ClassroomToolView toolView(byte identity, long loginId) {
        ClassroomToolView view = new ClassroomToolView(activity, tools, answers, new int[]{1280, 720, 40, 40, 680}, identity, loginId);
        view.setToolListener(new ClassroomToolView.ToolListener() {
            public void onStudentAnswerChanged(SelectorToolStudentAnswerInfo answer) {
                // The answer report shows the state, then the picked bytes as ASCII, so an empty
                // pick ends in a trailing space.
                reports.add("answer " + answer.getCommited() + " " + new String(answer.getSelectAnswer(), StandardCharsets.US_ASCII));
            }
            public void onSelectorChanged(SelectorToolGlobalDataInfo palette) { reports.add("selector"); }
            public void onClockChanged(TeachingAidkitClock clock) { reports.add(clock); }
            public void onDiceChanged(TeachingAidkitDice dice) { reports.add(dice); }
            public void onResponderChanged(ResponderGlobalData palette) { reports.add("responder"); }
            public void onResponderStudentAnswer(ResponderStudentAnswer answer) { reports.add("responded " + answer.getUserId()); }
            public void onToolClosed(String paletteName) { reports.add("closed " + paletteName); }
        });
        return view;
    }

    /**
     * Measures and lays out the content root at 1280x720, so views added to the layers get sizes
     * and RecyclerViews create their rows.
     */
    private void layOut() {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }

    @Test
    public void timerShowsAndCountsToItsTarget() {
        ClassroomToolView view = toolView((byte) 1, 7L);
        TeachingAidkitClock clock = new TeachingAidkitClock();
        clock.setTargetTime(ServerClock.getInstance().currentTimeMillis() + 60_000);

        view.showClock(clock);

        assertEquals(View.VISIBLE, view.getClockLayout().getVisibility());
        // The range allows up to ten seconds between setting the target and reading what is left.
        assertTrue(view.getClockRemainingMillis() > 50_000 && view.getClockRemainingMillis() <= 60_000);
    }

    @Test
    public void teacherDragsTheTimerAndItsNewPlaceIsReported() {
        ClassroomToolView view = toolView((byte) 3, 7L);
        TeachingAidkitClock clock = new TeachingAidkitClock();
        clock.setTargetTime(ServerClock.getInstance().currentTimeMillis() + 60_000);
        view.showClock(clock);
        layOut();
        View title = view.getClockLayout().findViewById(R.id.rl_title_clock);
        long now = SystemClock.uptimeMillis();

        // The gesture moves from (10, 10) to (210, 110), which is 200 right and 100 down; the
        // single report it yields carries X1 200 and Y1 100.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 210, 110, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 210, 110, 0));

        assertEquals(1, reports.size());
        assertEquals(200, ((TeachingAidkitClock) reports.get(0)).getX1());
        assertEquals(100, ((TeachingAidkitClock) reports.get(0)).getY1());
    }

    @Test
    public void participantTapsTheResponder() {
        ClassroomToolView view = toolView((byte) 1, 7L);
        byte[] name = "Amy".getBytes(StandardCharsets.UTF_8);
        // The size is 24 for six ints, then 16 for the entry (long 7, a length, three name bytes,
        // one byte), then 4 + 8 + 8 for three ints and a long. That makes 60 bytes, exactly what
        // is written, so array() holds no trailing zeros.
        ByteBuffer data = ByteBuffer.allocate(6 * 4 + (8 + 4 + name.length + 1) + 4 + 2 * 4 + 8);
        data.putInt(0).putInt(0).putInt(0).putInt(0).putInt(1).putInt(1);
        data.putLong(7L).putInt(name.length).put(name).put((byte) 1);
        // The last long is ten seconds past the server clock's current second.
        data.putInt(1).putInt(0).putInt(0).putLong(ServerClock.getInstance().currentTimeSeconds() + 10L);
        byte[] bytes = data.array();
        view.handleResponderPalette(new Palette("standaloneResponderToolglobalData", 0L, (short) 0, bytes.length, bytes));
        // The responder view is expected as the last child added to the answers layer.
        View responder = answers.getChildAt(answers.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();

        responder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        responder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));

        assertEquals(View.VISIBLE, responder.getVisibility());
        // The report carries user id 7, the loginId of this view and of the palette entry.
        assertEquals("[responded 7]", reports.toString());
    }

    @Test
    public void teacherRollsTheDice() {
        ClassroomToolView view = toolView((byte) 3, 7L);
        view.showDice(new TeachingAidkitDice());

        // As teacher, a click on the dice's target-number view rolls once; the face is random, so
        // only the 1 to 6 range is checked.
        view.getDiceLayout().findViewById(R.id.view_changeTartNumber).performClick();

        assertEquals(View.VISIBLE, view.getDiceLayout().getVisibility());
        assertEquals(1, reports.size());
        int face = ((TeachingAidkitDice) reports.get(0)).getTargetNumber();
        assertTrue(face >= 1 && face <= 6);
    }

    @Test
    public void studentStartsPicksAndSubmitsTheQuiz() {
        ClassroomToolView view = toolView((byte) 1, 7L);
        byte[] name = "Amy".getBytes(StandardCharsets.UTF_8);
        // The buffer is 64 bytes, filled exactly. It holds five ints, then int-length-prefixed
        // runs of one byte 'B' and three bytes 'ABC'. After that come an int 1 and one entry (id
        // 7, name, one byte), then three closing ints. ByteBuffer writes these big-endian.
        ByteBuffer data = ByteBuffer.allocate(5 * 4 + 4 + 1 + 4 + 3 + 4 + (8 + 4 + name.length + 1) + 3 * 4);
        data.putInt(0).putInt(0).putInt(0).putInt(0).putInt(1);
        data.putInt(1).put((byte) 'B');
        data.putInt(3).put(new byte[]{'A', 'B', 'C'});
        data.putInt(1).putLong(7L).putInt(name.length).put(name).put((byte) 1);
        data.putInt(ServerClock.getInstance().currentTimeSeconds()).putInt(0).putInt(1);
        byte[] bytes = data.array();

        view.handleSelectorPalette(new Palette("standaloneSelectorToolglobalData", 0L, (short) 0, bytes.length, bytes));
        TextView button = view.getAnswerButton();
        // The first press reports state 1 with no picked bytes; layOut then gives the option list
        // its rows, so row 1 can be tapped.
        button.performClick();
        layOut();
        RecyclerView options = answers.findViewById(R.id.class_room_rv_selects);
        // Row 1 of the options A, B, C is B, which the second press submits as state 2.
        options.getChildAt(1).performClick();
        button.performClick();

        assertEquals(2, reports.size());
        assertEquals("answer 1 ", reports.get(0));
        assertEquals("answer 2 B", reports.get(1));
        // The view also keeps the submitted answer, readable through getMyAnswer.
        assertArrayEquals(new byte[]{'B'}, view.getMyAnswer().getSelectAnswer());
    }
}
