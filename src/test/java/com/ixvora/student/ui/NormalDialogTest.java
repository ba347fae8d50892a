/*
 * Builds NormalDialog through its Builder over a bare Activity and acts on its views by id. One
 * test sets the message, both texts and both listeners, checks the drawn text, clicks positive,
 * and expects one call and a closed dialog. The other uses POSITIVE mode and checks that only the
 * positive button stays visible.
 */
package com.ixvora.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's confirm dialog: message, two buttons, and each button closes it after telling its listener. */
@RunWith(RobolectricTestRunner.class)
public class NormalDialogTest {

    @Test
    public void positiveButtonRunsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage("存储空间不足")
                .setPositiveText("去清理").setPositiveClickListener(v -> clicks.add("positive"))
                .setNegativeText("我知道了").setNegativeClickListener(v -> clicks.add("negative"))
                .build(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("存储空间不足", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Lets queued layout work run so that drawsText can find the text on the window.
        ShadowLooper.idleMainLooper();
        View window = dialog.getWindow().getDecorView();
        assertTrue(StudentSession.drawsText(window, "存储空间不足") && StudentSession.drawsText(window, "去清理"));

        dialog.findViewById(R.id.positive).performClick();

        // Only the positive listener ran, and it ran once.
        assertEquals(1, clicks.size());
        assertEquals("positive", clicks.get(0));
        // The dialog closes after the click without the test dismissing it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleButtonModeHidesTheOtherButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // POSITIVE mode with no negative text or listener set.
        NormalDialog dialog = new NormalDialog.Builder().setMode(NormalDialog.POSITIVE)
                .setMessage("m").setPositiveText("ok").build(activity);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.positive).getVisibility());
    }
}
