/*
 * Shows the chat popup over a FrameLayout with preset text, then clicks send; the listener must be
 * called twice, once with code 1 and the text and once with code 0 and an empty string, and the
 * popup's window is null afterwards.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galsalor.classinsdk.R;

/**
 * Chat input: send hands the typed text on (code 1) and clears the field; closing the popup then
 * hands on what is left (code 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPopupTest {

    @Test
    public void sendHandsOnTheTextAndClosesThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        List<String> sent = new ArrayList<>();
        ChatInputPopup popup = new ChatInputPopup();
        // Each call is logged as "code:text", so the order of the two calls shows in the asserted
        // string.
        popup.setOnSendListener((error, text) -> sent.add(error + ":" + text));

        popup.show(parent, activity, "hello class");
        popup.getPopupWindow().getContentView().findViewById(R.id.tv_send).performClick();

        // The second entry is empty because send clears the field before the close passes on what
        // is left.
        assertEquals("[1:hello class, 0:]", sent.toString());
        assertEquals(null, popup.getPopupWindow());
    }
}
