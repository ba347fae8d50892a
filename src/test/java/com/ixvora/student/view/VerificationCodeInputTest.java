/*
 * Creates VerificationCodeInput and records what its listener receives. Digits 1 to 5 go into the
 * first five child boxes without completing the code, the sixth box completes it as "123456", and
 * emptyInput then leaves all six boxes empty.
 */
package com.ixvora.student.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS code step submits once all six boxes hold a digit, and a wrong code empties them. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeInputTest {

    @Test
    public void sixDigitsCompleteTheCodeOnceAndEmptyInputClearsEveryBox() {
        VerificationCodeInput input = new VerificationCodeInput(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener write a result while the captured local
        // stays effectively final.
        final String[] completed = new String[1];
        input.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                completed[0] = content;
            }
        });

        // i + 1 puts "1" to "5" into boxes 0 to 4.
        for (int i = 0; i < 5; i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        // Still null: five filled boxes must not call the listener.
        assertNull(completed[0]);
        ((EditText) input.getChildAt(5)).setText("6");
        // The listener receives the digits joined in child order, box 0 first.
        assertEquals("123456", completed[0]);

        input.emptyInput();
        for (int i = 0; i < 6; i++) {
            assertEquals("", ((EditText) input.getChildAt(i)).getText().toString());
        }
    }
}
