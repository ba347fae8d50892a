/*
 * Binds one explanation row: a title numbered from one through ChineseNumberConverter, the text,
 * the release time and up to two attachment thumbnails. Tapping a thumbnail posts a Message on the
 * RxBus with what 20025 and that image's URL in obj, for whichever subscriber handles it.
 */
package com.ixvora.student.home.im.everyday;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.utils.ChineseNumberConverter;
import com.ixvora.student.utils.event.RxBus;

public class EveryDaySubjectExplainHolderEveryDay extends EveryDayBaseViewHolder<DaytopicDetailMode.ObjectBean.DayExplainInfosBean> {


    private LinearLayout mItemExplainContentLayout;
    private TextView mItemExplainTitleText;
    private TextView mItemExplainContentText;
    private TextView mItemExplainTimeText;
    private FrameLayout mItemExplainOneLayout;
    private ImageView mItemExplainOneImg;
    private FrameLayout mItemExplainTwoLayout;
    private ImageView mItemExplainTwoImg;

    public EveryDaySubjectExplainHolderEveryDay(View itemView) {
        super(itemView);
        mItemExplainContentLayout = itemView.findViewById(R.id.item_explain_content_layout);
        mItemExplainTwoLayout = itemView.findViewById(R.id.item_explain_two_layout);
        mItemExplainTwoImg = itemView.findViewById(R.id.item_explain_two_img);
        mItemExplainOneLayout = itemView.findViewById(R.id.item_explain_one_layout);
        mItemExplainOneImg = itemView.findViewById(R.id.item_explain_one_img);
        mItemExplainTimeText = itemView.findViewById(R.id.item_explain_title_time_text);
        mItemExplainContentText = itemView.findViewById(R.id.item_explain_content_text);
        mItemExplainTitleText = itemView.findViewById(R.id.item_explain_title_text);
    }

    @Override
    public void setData(DaytopicDetailMode.ObjectBean.DayExplainInfosBean data, int position) {

        // Zero attachments hide the whole image area. One attachment shows only the first frame,
        // and two or more show the first two; any further files are not displayed.
        if (data.getFileUrls().size() == 0) {
            mItemExplainContentLayout.setVisibility(View.GONE);
        } else {
            // Both frames are set on every bind because recycled holders keep the visibility left
            // by their previous data.
            mItemExplainContentLayout.setVisibility(View.VISIBLE);
            if (data.getFileUrls().size() == 1) {
                mItemExplainOneLayout.setVisibility(View.VISIBLE);
                mItemExplainTwoLayout.setVisibility(View.GONE);
                Glide.with(BaseApplication.getBaseApplication()).load(data.getFileUrls().get(0).getFileUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(mItemExplainOneImg);
            } else {
                mItemExplainOneLayout.setVisibility(View.VISIBLE);
                mItemExplainTwoLayout.setVisibility(View.VISIBLE);
                Glide.with(BaseApplication.getBaseApplication()).load(data.getFileUrls().get(0).getFileUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(mItemExplainOneImg);
                Glide.with(BaseApplication.getBaseApplication()).load(data.getFileUrls().get(1).getFileUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(mItemExplainTwoImg);
            }

        }
        // Listeners are reset on each bind, so a recycled holder posts the URLs of the entry it
        // now shows.
        mItemExplainOneImg.setOnClickListener(v -> {
            post(data.getFileUrls().get(0).getFileUrl());
        });
        mItemExplainTwoImg.setOnClickListener(v -> {
            post(data.getFileUrls().get(1).getFileUrl());
        });

        // Example: position 0 passes 1 to the converter, so the first explanation gets the first
        // number.
        mItemExplainTitleText.setText("讲解 " + ChineseNumberConverter.toChineseNumber(position + 1));
        mItemExplainContentText.setText(data.getContent());
        // The suffix is appended even when the time is "".
        mItemExplainTimeText.setText(data.getReleaseTime() + " 发布");

    }

    /**
     * Wraps the URL in a fresh Message; subscribers on RxBus pick it out by the what value 20025.
     */
    private void post(String url) {
        Message message = new Message();
        message.what = 20025;
        message.obj = url;
        RxBus.getInstance().post(message);
    }
}
