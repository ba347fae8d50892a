/*
 * Hosts AnswerCardFra in a bare FragmentActivity over a hidden container that carries the
 * answer-card id. It posts an AnswerHolder on the default EventBus to fill the card, then taps
 * options and commit. The result panel must list the chosen and correct answers and the commit
 * button must lock. Registration on the bus is ended with unregisterEventBus.
 */
package module.classroom.sxclive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import module.classroom.sxclive.R;

/** The answer card: choose options, commit, see your answers marked against the correct ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerCardFraTest {

    @Test
    public void answeringShowsYourAnswersAgainstTheCorrectOnes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set before the fragment's views are inflated.
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.fl_live_answer_card);
        // The container starts GONE; adding the card created by newInstance with this parent must
        // make it visible.
        parent.setVisibility(View.GONE);
        activity.setContentView(parent);
        AnswerCardFra card = AnswerCardFra.newInstance(activity.getSupportFragmentManager(), parent);
        // commitNow creates the fragment's view at once, so the checks below find it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_live_answer_card, card).commitNow();
        assertEquals(View.VISIBLE, parent.getVisibility());

        AnswerCardFra.AnswerHolder holder = new AnswerCardFra.AnswerHolder();
        // With value 2 posted, the card fills the grid with five options.
        holder.value = 2;
        EventBus.getDefault().post(holder);

        View root = card.getRootView();
        GridLayout grid = root.findViewById(R.id.mGridLayout);
        assertEquals(5, grid.getChildCount());
        View commit = root.findViewById(R.id.mCommitBtn);
        // Commit stays unclickable until an option is chosen.
        assertFalse(commit.isClickable());

        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        grid.getChildAt(4).performClick();
        grid.getChildAt(4).performClick(); // a second tap takes the choice back
        assertTrue(commit.isClickable());
        // Options 1 and 3 remain chosen, since the two taps on option 4 cancel out.
        commit.performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.mTestResultPanel).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mTestDetailPanel).getVisibility());
        LinearLayout yours = root.findViewById(R.id.mYourAnswerContainer);
        // Your answers are listed in grid order, one TextView each.
        assertEquals(2, yours.getChildCount());
        assertEquals("饕餮", ((TextView) yours.getChildAt(0)).getText().toString());
        assertEquals("虎", ((TextView) yours.getChildAt(1)).getText().toString());
        LinearLayout correct = root.findViewById(R.id.mCorrectAnswerContainer);
        // The correct answers are two, with qqq second.
        assertEquals(2, correct.getChildCount());
        assertEquals("qqq", ((TextView) correct.getChildAt(1)).getText().toString());
        // After commit the button is locked again, so the card cannot be sent twice.
        assertFalse(commit.isClickable());
        // Unregistered so the default EventBus keeps no hold on the card after the test.
        card.unregisterEventBus();
    }
}
