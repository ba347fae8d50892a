/*
 * Holder that loads one attachment's fileUrl into its image view with Glide, showing a loading
 * placeholder until the image arrives.
 */
package com.ixvora.student.home.im.everyday;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;

public class EveryDaySubjectDetailHolderEveryDay extends EveryDayBaseViewHolder<DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX> {


    ImageView mItenEveryDaySubjectImg;

    public EveryDaySubjectDetailHolderEveryDay(View itemView) {
        super(itemView);
        mItenEveryDaySubjectImg = itemView.findViewById(R.id.iten_every_day_subject_img);
    }

    @Override
    public void setData(DaytopicDetailMode.ObjectBean.DayExplainInfosBean.FileUrlsBeanXX data, int position) {
        // Glide is bound to the application context rather than an activity, so the request
        // follows the application's lifecycle and is not stopped with a screen.
        Glide.with(BaseApplication.getBaseApplication()).load(data.getFileUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_default_loading_img)).into(mItenEveryDaySubjectImg);
    }


}
