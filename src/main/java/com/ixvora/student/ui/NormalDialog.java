/*
 * Builds and shows a themed message dialog with up to two buttons, a message that may be HTML and
 * an optional sub-message. A Builder collects the settings and build wraps it in a dialog.
 * onCreate inflates layout_dialog_normal and calls setup, which copies the Builder's values onto
 * the views and then calls setupMode to hide views for the chosen button mode. Each button click
 * runs its optional listener and then dismisses.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;

public class NormalDialog extends Dialog {

    /**
     * Button modes passed to Builder.setMode and read by setupMode; any other value leaves the
     * layout as inflated, the same as NEGATIVE_POSITIVE.
     */
    public static final int NEGATIVE_POSITIVE = 0; //双按钮
    public static final int NEGATIVE = 1;          //单按钮
    public static final int POSITIVE = 2;          //单按钮
    public static final int ONLY_MESSAGE = 3;      //只有信息不需要按钮


    private boolean mCancelable = true;
    private Builder mBuilder;
    private View mDialogView;
    private TextView mNegative, mPositive, mMsg, mConfirm;
    private View mVGap, mHGap;
    private View mBtnContainer;
    private TextView txtSubMessage;

    private NormalDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_normal);
        mDialogView = findViewById(R.id.ll_content);
        mNegative = (TextView) findViewById(R.id.negative);
        mPositive = (TextView) findViewById(R.id.positive);
        mMsg = (TextView) findViewById(R.id.message);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mVGap = findViewById(R.id.v_gap);
        mHGap = findViewById(R.id.h_gap);
        mBtnContainer = findViewById(R.id.btn_container);
        txtSubMessage = (TextView) findViewById(R.id.sub_message);
        // setup must run after every findViewById above, since it writes straight into those
        // views.
        setup();
    }


    private void setup() {
        // Builder.cancelable defaults to false, so the dialog is non-cancelable unless
        // setCancelable(true) was called; true needs no call because a Dialog starts cancelable.
        mCancelable = mBuilder.cancelable;
        if (!mCancelable) {
            setCancelable(mCancelable);
        }

        if (mBuilder.msg != null) {

            // In HTML mode the message is parsed with Html.fromHtml and its gravity is CENTER or
            // LEFT depending on isMidHtml; messageGravity applies only to plain text.
            if (mBuilder.isMsgHtml) {
                mMsg.setText(Html.fromHtml(mBuilder.msg.toString()));
                if (mBuilder.isMidHtml) {
                    mMsg.setGravity(Gravity.CENTER);
                }else {
                    mMsg.setGravity(Gravity.LEFT);
                }
            } else {
                mMsg.setGravity(mBuilder.messageGravity);
                mMsg.setText(mBuilder.msg);
            }
        }


        if (mBuilder.negTxt != null) {
            mNegative.setText(mBuilder.negTxt);
        }

        // Runs VdsAgent.onClick, then the caller's listener, then dismiss, so the listener runs
        // while the dialog is still showing and the dialog closes even when no listener was set.
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mBuilder.negListener != null) {
                    mBuilder.negListener.onClick(v);
                }
                dismiss();
            }
        });

        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(v);
                }
                dismiss();
            }
        });

        // The sub-message view is only made visible when text is set; otherwise its layout
        // visibility stands.
        if (mBuilder.subMessage != null) {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }

        // Zero means unset; the value is used directly as a color int, whereas negTxtColor is a
        // resource id.
        if (mBuilder.subMessageColor != 0) {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }

        // negTxtColor is resolved as a color resource through ContextCompat.getColor, and only
        // positive values count as set.
        if (mBuilder.negTxtColor > 0) {
            mNegative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }

        setupMode(mBuilder.mode);
    }


    /**
     * Single-button modes hide the gap and the other button and give the remaining one the
     * chx_tv_white background; ONLY_MESSAGE hides the button container and its gap.
     */
    private void setupMode(int modeType) {
        switch (modeType) {
            case NEGATIVE:
                mHGap.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);
                mNegative.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case POSITIVE:
                mHGap.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);
                mPositive.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case ONLY_MESSAGE:
                mVGap.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public void show() {
        // If super.show throws, VdsAgent.showDialog is skipped and the Exception is discarded, so
        // the caller gets no error.
        try {
            super.show();
           VdsAgent.showDialog((Dialog) this);
        } catch (Exception e) {

        }
    }

    @Override
    public void cancel() {
        try {
            // Any Exception from the superclass is discarded rather than passed to the caller.
            super.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Settings live in package-private fields that setup reads when the dialog is first created;
     * the dialog keeps this Builder itself, so changes made before that point still take effect.
     */
    public static class Builder {
        int mode = NEGATIVE_POSITIVE;
        boolean cancelable;
        CharSequence msg;
        int messageGravity = Gravity.CENTER;
        CharSequence negTxt;
        int negTxtColor;
        CharSequence posTxt;
        int posTxtColor;
        View.OnClickListener negListener;
        View.OnClickListener posListener;
        private String subMessage;
        private int subMessageColor;
        boolean isMsgHtml = false;
        boolean isMidHtml = false;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets only the text; if an HTML setter ran earlier, isMsgHtml stays true and this text is
         * still parsed as HTML.
         */
        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHtmlMessage(CharSequence msg) {
            this.isMsgHtml = true;
            this.msg = msg;
            return this;
        }


        /**
         * Sets both flags; a later setHtmlMessage leaves isMidHtml true, so the message stays
         * centered.
         */
        public Builder setMidHtmlMessage(CharSequence msg) {
            this.isMsgHtml = true;
            this.isMidHtml = true;
            this.msg = msg;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }


        public Builder setNegativeText(CharSequence negTxt) {
            this.negTxt = negTxt;
            return this;
        }

        public Builder setNegativeTextColor(int negTxtColor) {
            this.negTxtColor = negTxtColor;
            return this;
        }


        public Builder setPositiveText(CharSequence posTxt) {
            this.posTxt = posTxt;
            return this;
        }


        public Builder setPositiveTextColor(int posTxtColor) {
            this.posTxtColor = posTxtColor;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negListener = listener;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.posListener = listener;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        /**
         * Takes a color value, not a resource id; zero counts as unset.
         */
        public Builder setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
            return this;
        }

        /**
         * Only constructs the dialog; the caller still calls show, which triggers onCreate and
         * setup.
         */
        public NormalDialog build(Context context) {
            return new NormalDialog(this, context);
        }
    }
}
