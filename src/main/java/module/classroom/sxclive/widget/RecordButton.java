package module.classroom.sxclive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The hold-to-talk button of the chat input bar; ChatInputPanel only shows and hides it.
 */
public class RecordButton extends Button {

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
