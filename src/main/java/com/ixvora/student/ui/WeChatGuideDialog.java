/*
 * Shows a themed guide dialog from wechat_guide_dialog_layout with the same flow as
 * OpenWeChatDialog: the close image only dismisses, and the action button dismisses and then runs
 * the Builder's listener.
 */
package com.ixvora.student.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;

public class WeChatGuideDialog extends Dialog {
    private Builder builder;

    public WeChatGuideDialog(Builder builder, @NonNull Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_guide_dialog_layout);
        initView();
    }

    /**
     * Must run after setContentView in onCreate, because findViewById looks up img_close and
     * btn_open_wechat in the inflated layout.
     */
    private void initView() {
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();

            }
        });
        findViewById(R.id.btn_open_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // The listener is required: it is called without a null check, after the dialog
                // has been dismissed.
                builder.onClickListener.onClick(v);
            }
        });
    }



    public static class Builder {
        public View.OnClickListener onClickListener;

        public Builder setOnClick(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public WeChatGuideDialog build(Context context) {
            return new WeChatGuideDialog(this, context);
        }
    }
}
