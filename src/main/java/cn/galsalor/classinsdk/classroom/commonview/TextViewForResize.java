/*
 * A TextView that keeps a measured flag for its owner and notifies one SizeChangedListener
 * whenever its size changes. The flag is set only from outside, through setIsMeasured. Any text
 * change clears it, so the owner can tell whether the current text has been measured since it last
 * changed.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewForResize extends TextView {
    boolean measured;
    SizeChangedListener sizeChangedListener;

    public interface SizeChangedListener {
        void onResize();
    }

    public TextViewForResize(Context context) {
        super(context);
    }

    public TextViewForResize(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TextViewForResize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public boolean getIsMeasured() {
        return this.measured;
    }

    public void setIsMeasured(boolean m) {
        this.measured = m;
    }

    @Override // android.widget.TextView
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The flag is cleared before the base class processes the change.
        this.measured = false;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SizeChangedListener listener = this.sizeChangedListener;
        if (listener != null) {
            // The listener receives no sizes. It must read the new size from the view, which the
            // base class has already updated.
            listener.onResize();
        }
    }
}
