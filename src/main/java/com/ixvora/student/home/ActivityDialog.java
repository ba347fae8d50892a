/*
 * Shows a centred, non-cancelable dialog that displays one remote image with a close button. The
 * one-argument constructor keeps the inflater that onCreate later uses to build the view. onCreate
 * binds the views, sizes and animates the window, and then starts the Glide load from imageUrl.
 * Because the image URL is read only inside onCreate, setImageUrl has to be called before the
 * dialog is first shown. show clears a stored preference flag before it puts the window on screen.
 */
package com.ixvora.student.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixvora.student.R;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.view.magicindicator.buildins.UIUtil;

public class ActivityDialog extends Dialog {
    private String imageUrl;
    private String targetUrl;
    private LayoutInflater inflater;
    private View contentView;
    private ImageView closeButton;
    private ImageView activityImage;

    /**
     * Turning off both outside-touch and back-key cancelling means only the close button's
     * dismiss() closes the dialog.
     */
    public ActivityDialog(Context context) {
        this(context, R.style.dialog);
        inflater = LayoutInflater.from(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public ActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.dialog_activity, null);
        setContentView(contentView);
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The height is 4/5 of the screen and the width leaves 76dp of margin: on a
            // 1080px-wide screen at density 3, 76dp is 228px, so the dialog is 852px wide.
            lp.height = UIUtil.getScreenHeight(getContext()) * 4 / 5;
            lp.width = UIUtil.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 76);
            window.setAttributes(lp);
        }
        loadImage();
    }

    private void initViews() {
        closeButton = contentView.findViewById(R.id.iv_close);
        activityImage = contentView.findViewById(R.id.iv_activity);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void show() {
        try {
            // The flag is cleared before super.show(), so it stays cleared even if showing throws
            // and the catch below swallows the exception.
            AppPrefs.setStudyActivity(false);
            super.show();
            VdsAgent.showDialog((Dialog) this);
        } catch (Exception e) {
        }
    }


    private void loadImage() {
        // RGB_565 decoding uses two bytes per pixel instead of four and drops alpha, while
        // centerCrop fills the ImageView bounds.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_activity_placeholder)
                .centerCrop()
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(80)
                .format(DecodeFormat.PREFER_RGB_565);
        Glide.with(getContext()).applyDefaultRequestOptions(options)
                .load(imageUrl)
                .into(activityImage);
    }

    public ImageView getActivityImage() {
        return activityImage;
    }
}
