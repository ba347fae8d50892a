/*
 * Plays a frame animation on the layout's frog image while the dialog is visible. The drawable is
 * taken in onCreate, started in onStart and stopped in onStop, so the animation runs only between
 * show and hide.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixvora.student.R;

/**
 * The full-screen loading dialog with the jumping frog animation, shown while a request runs.
 */
public class JumpFrogDialog extends Dialog {
    private AnimationDrawable animationDrawable;

    public JumpFrogDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jump_frog);
        ImageView frog = (ImageView) findViewById(R.id.img_jump_frog);
        // The image's drawable must be an AnimationDrawable set in the layout; any other drawable
        // makes this cast fail.
        animationDrawable = (AnimationDrawable) frog.getDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animationDrawable.stop();
    }
}
