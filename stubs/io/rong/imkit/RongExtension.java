/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The chat input bar: a text field and a send button. */
public class RongExtension extends LinearLayout {
    /**
     * The kit's input bar reports sends through its extension click listener; this stub uses its
     * own one-method listener instead.
     */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final EditText editText;
    private final Button sendButton;
    private OnSendListener onSendListener;
    private boolean expanded;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setId(R.id.rc_edit_text);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setId(R.id.rc_send_toggle);
        sendButton.setText(R.string.rc_send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(view -> {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text.trim()) && onSendListener != null) {
                onSendListener.onSend(text);
                editText.setText("");
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public EditText getInputEditText() {
        return editText;
    }

    /**
     * Nothing here sets expanded, so this is always false; the kit's bar is true while a panel is
     * open.
     */
    public boolean isExtensionExpanded() {
        return expanded;
    }

    public void collapseExtension() {
        expanded = false;
    }
}
