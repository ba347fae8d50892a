/*
 * Turns one StudyMindResponse.StudyRemind into a reminder row. The holder finds its views once,
 * and bindData fills the title, the content and a head image from that reminder.
 * StudyRemindActivity builds one such model per reminder and passes the whole list to its adapter.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.model.StudyMindResponse;
import com.ixvora.student.view.CircleImageView;

public class ItemStudyRemindModel extends CementModel<ItemStudyRemindModel.ItemStudyRemindViewHolder> {
    private StudyMindResponse.StudyRemind mStudyRemind;

    public ItemStudyRemindModel(StudyMindResponse.StudyRemind item) {
        this.mStudyRemind = item;
    }

    @Override
    public CementAdapter.ViewHolderCreator<ItemStudyRemindViewHolder> getViewHolderCreator() {
        return ItemStudyRemindViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_study_remind;
    }

    @Override
    public void bindData(@NonNull ItemStudyRemindViewHolder holder) {
        super.bindData(holder);
        // With a null reminder nothing is written, so the row keeps whatever the holder showed
        // before.
        if (mStudyRemind == null) {
            return;
        }
        holder.mTvRemind.setText(mStudyRemind.getTitle());
        holder.mTvDetail.setText(mStudyRemind.getContent());
        // No placeholder is set, unlike ItemGroupModel, so nothing stands in while the head image
        // loads.
        Glide.with(holder.mIvHead.getContext()).load(mStudyRemind.getHeadUrl()).into(holder.mIvHead);
    }

    public class ItemStudyRemindViewHolder extends CementViewHolder {
        private TextView mTvRemind;
        private TextView mTvDetail;
        private CircleImageView mIvHead;
        private TextView mTvLookDetail;

        /**
         * The title goes into tv_remind and the content into tv_detail; the look-detail view is
         * looked up but given no text by this model.
         */
        public ItemStudyRemindViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvRemind = itemView.findViewById(R.id.tv_remind);
            mTvDetail = itemView.findViewById(R.id.tv_detail);
            mIvHead = itemView.findViewById(R.id.iv_teacher);
            mTvLookDetail = itemView.findViewById(R.id.tv_look_detail);
        }
    }
}
