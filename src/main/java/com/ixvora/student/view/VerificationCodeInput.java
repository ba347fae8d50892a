/*
 * Builds six equal-width numeric boxes, each limited to one character, and gives each a text
 * watcher and a delete-key listener. A digit typed in any box moves focus to the first empty box
 * and then checks completeness, which joins all six digits for the listener only when none is
 * empty. Delete on an empty box clears the box before it and focuses that one.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Row of six one-digit boxes for an SMS code: typing a digit moves to the next box, delete on an
 * empty box moves back, and the listener gets the whole code once every box holds a digit.
 */
public class VerificationCodeInput extends LinearLayout
{

    private static final int BOX_COUNT = 6;

    private Listener listener;

    public VerificationCodeInput(Context context)
    {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so a second digit typed or pasted into a
            // filled box is cut off, not carried to the next box.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new BoxWatcher());
            box.setOnKeyListener(new BackKeyListener());
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener)
    {
        this.listener = listener;
    }

    /** Focuses the first empty box (the last one when all are filled). */
    public void becomeFocus()
    {
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            // With boxes 0 to 2 filled, box 3 gets focus; with all six filled the loop reaches the
            // last box and focuses it.
            if (box.getText().length() == 0 || i == getChildCount() - 1) {
                box.requestFocus();
                return;
            }
        }
    }

    /** Clears every box and focuses the first. */
    public void emptyInput()
    {
        // Each cleared box fires its watcher with empty text, which the watcher ignores, so focus
        // does not jump during the clear; becomeFocus then lands on box 0.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ((EditText) getChildAt(i)).setText("");
        }
        becomeFocus();
    }

    private void checkComplete()
    {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            Editable text = ((EditText) getChildAt(i)).getText();
            // Returns at the first empty box, so the listener only ever gets all six digits; it
            // fires again whenever a box is retyped while all are full.
            if (text.length() == 0) {
                return;
            }
            content.append(text);
        }
        if (listener != null) {
            listener.onComplete(content.toString());
        }
    }

    private class BoxWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Empty text, from a clear or a delete, is ignored, so deleting never moves focus
            // forward.
            if (s.length() > 0) {
                becomeFocus();
                checkComplete();
            }
        }
    }

    private class BackKeyListener implements OnKeyListener
    {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
            // Acts only on key down in an empty box, so a box holding a digit is emptied by the
            // normal delete first and the next press moves back.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && ((EditText) view).getText().length() == 0) {
                int index = indexOfChild(view);
                if (index > 0) {
                    EditText previous = (EditText) getChildAt(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                }
                // The key is consumed even in the first box, where there is no box to move back
                // to.
                return true;
            }
            return false;
        }
    }

    public interface Listener
    {
        void onComplete(String content);
    }
}
