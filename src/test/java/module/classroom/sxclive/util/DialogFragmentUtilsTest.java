/*
 * Opens the shared two-button dialog on a plain support FragmentActivity and reads the texts from
 * the dialog's own view. It then clicks the right button and checks that the click reaches the
 * supplied listener, which counts it in rightClicks.
 */
package module.classroom.sxclive.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import module.classroom.sxclive.R;

/** The quit dialog: title and two buttons; the right one reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFragmentUtilsTest {
    private int rightClicks;

    @Test
    public void commonDialogShowsTitleAndForwardsRightButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set before showCommonDialog, so the dialog is created under it.
        activity.setTheme(R.style.AppTheme);
        DialogFragmentUtils.CustomDialogFragment dialog = DialogFragmentUtils.showCommonDialog(
                activity.getSupportFragmentManager(), activity, "退出吗", "取消", "退出",
                new DialogFragmentUtils.ButtonClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                    }

                    @Override
                    public void onRightClick(View view) {
                        rightClicks++;
                    }
                }, true);
        // Idling the main looper lets the dialog be shown, so its view exists before getView is
        // read.
        ShadowLooper.idleMainLooper();
        View content = dialog.getView();
        assertEquals("退出吗", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("取消", ((TextView) content.findViewById(R.id.left_btn)).getText().toString());
        // Only the right button is clicked and onLeftClick is empty, so rightClicks must end at
        // exactly 1.
        content.findViewById(R.id.right_btn).performClick();
        assertEquals(1, rightClicks);
    }
}
