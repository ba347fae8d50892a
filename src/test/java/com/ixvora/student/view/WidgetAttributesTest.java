/*
 * Builds attribute sets in code with Robolectric, constructs TwoTextViewWithArrow and EmptyView
 * through their (Context, AttributeSet) constructors, and reads the texts back through getters and
 * child views by id. Each attribute gets a different text, so a value read at the wrong position
 * shows up as a mismatched string.
 */
package com.ixvora.student.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvora.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's widgets read their XML attributes by position; each must land where the code reads it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAttributesTest {

    @Test
    public void settingsRowShowsItsTitleContentAndFirstTitle() {
        // twoTextShowArrow is passed as the string "true", as it would appear in layout XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.twoTextTitle, "清除缓存")
                .addAttribute(R.attr.twoTextContent, "12MB")
                .addAttribute(R.attr.twoTextFirstTitle, "设置")
                .addAttribute(R.attr.twoTextShowArrow, "true")
                .build();
        // Same constructor layout inflation calls, so attributes arrive as they would from XML.
        TwoTextViewWithArrow row = new TwoTextViewWithArrow(RuntimeEnvironment.getApplication(), attrs);

        assertEquals("清除缓存", row.getTitle());
        assertEquals("12MB", row.getMessage());
        assertEquals("设置", ((TextView) row.findViewById(R.id.firsttitle)).getText().toString());
        // With a first title given, its view is expected visible, not just filled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.firsttitle).getVisibility());
    }

    @Test
    public void emptyViewShowsItsMessageAndButtonText() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyViewMessage, "暂无课程")
                .addAttribute(R.attr.emptyViewButtonText, "去选课")
                .build();
        // Only the message and button text are set; no other attributes are passed.
        EmptyView emptyView = new EmptyView(RuntimeEnvironment.getApplication(), attrs);

        assertEquals("暂无课程", ((TextView) emptyView.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("去选课", ((Button) emptyView.findViewById(R.id.btn)).getText().toString());
    }
}
