/*
 * Shows a full-width dialog at the bottom of the screen with three choices. Each click first
 * requests the dismiss and only then calls the matching listener method, so the listener runs with
 * the sheet already closing. When no listener is set, every choice simply closes the dialog.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ixvora.student.R;

/**
 * Bottom sheet to pick a picture: first from the album, second with the camera, or cancel. Each
 * choice closes the sheet and then tells the listener.
 */
public class ChoosePictureDialog extends Dialog {

    public interface Listener {
        void onFirst();

        void onSecond();

        void onCancle();
    }

    /**
     * Optional and may be set at any time; each click reads it only at that moment, so a listener
     * set after show still takes effect.
     */
    private Listener listener;

    public ChoosePictureDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setOnViewClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picture);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        findViewById(R.id.tv_choose_album).setOnClickListener(v -> {
            // Same order in all three handlers: dismiss first, then the callback, and the callback
            // only when a listener exists.
            dismiss();
            if (listener != null) {
                listener.onFirst();
            }
        });
        findViewById(R.id.tv_choose_camera).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSecond();
            }
        });
        findViewById(R.id.tv_choose_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancle();
            }
        });
    }
}
