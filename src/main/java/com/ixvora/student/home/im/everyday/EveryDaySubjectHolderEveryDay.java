/*
 * Holder for one picked image in the subject grid. It loads the LocalMedia path with Glide, and
 * for local files only it shows a delete icon. Tapping that icon posts a Message on the RxBus with
 * what 20024 and the row's position in obj.
 */
package com.ixvora.student.home.im.everyday;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.utils.event.RxBus;
import com.luck.picture.lib.entity.LocalMedia;

public class EveryDaySubjectHolderEveryDay extends EveryDayBaseViewHolder<LocalMedia> {


    ImageView mItenEveryDaySubjectImg;
    ImageView mItenDeleteImg;

    public EveryDaySubjectHolderEveryDay(View itemView) {
        super(itemView);
        mItenDeleteImg = itemView.findViewById(R.id.iten_every_day_subject_delete_img);
        mItenEveryDaySubjectImg = itemView.findViewById(R.id.iten_every_day_subject_img);
    }

    @Override
    public void setData(LocalMedia data, int position) {

        // Paths that start with "http" get no delete icon, while any other path shows it. Both
        // branches load the image the same way and differ only in the icon's visibility.
        if (data.getPath().startsWith("http")) {
            Glide.with(BaseApplication.getBaseApplication()).load(data.getPath()).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(mItenEveryDaySubjectImg);
            mItenDeleteImg.setVisibility(View.GONE);
        } else {
            Glide.with(BaseApplication.getBaseApplication()).load(data.getPath()).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(mItenEveryDaySubjectImg);
            mItenDeleteImg.setVisibility(View.VISIBLE);
        }
        // Replaced on every bind, so a recycled holder posts its current position rather than an
        // old one.
        mItenDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Message message = new Message();
                message.what = 20024;
                // The position captured at bind time is boxed into an Integer in obj; subscribers
                // receive it under what 20024.
                message.obj = position;
                RxBus.getInstance().post(message);
            }
        });
    }
}
