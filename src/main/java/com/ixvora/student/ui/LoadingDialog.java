/*
 * Shows a modal loading dialog, themed with R.style.LoadingDialog, whose image plays a frame
 * animation and which can show a progress bar in place of the text label. The flag given at
 * construction is read in onCreate, which inflates the layout and starts the animation;
 * updateProgress then feeds values to the bar, and onDismiss stops the animation.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvora.student.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
    private ProgressBar progressBar;
    private TextView tv_loading;
    /**
     * Defaults to false; only the boolean constructor sets it, and it is read once, in onCreate.
     */
    private boolean showProgressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, String tips) {
        super(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, boolean showProgressBar) {
        super(context, R.style.LoadingDialog);
        this.showProgressBar = showProgressBar;
    }



    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_loading);
        ImageView imgLoading = (ImageView) findViewById(R.id.img_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        if (showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
            tv_loading.setVisibility(View.GONE);
        }
        // The cast requires img_loading's drawable to be an AnimationDrawable, or onCreate throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) imgLoading.getDrawable();
        animationDrawable.start();
    }


    public void updateProgress(int progress) {
        // The bar is null until onCreate runs, so updates made before the dialog is first shown
        // are dropped.
        if (progressBar !=null) {

            progressBar.setProgress(progress);
        }
    }


    /**
     * dialog 消失监听
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
