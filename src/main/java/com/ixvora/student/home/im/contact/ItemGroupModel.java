/*
 * Adapts one IMGroup into a list row for the Cement adapter. getLayoutRes names the row layout,
 * getViewHolderCreator builds an ItemMessageViewHolder that looks up its views once, and bindData
 * writes the group's name and portrait into that holder. The group is kept for the model's
 * lifetime so code handling a tapped row can read it back through getIMGroup.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.model.IMGroup;
import com.ixvora.student.view.CircleImageView;

public class ItemGroupModel extends CementModel<ItemGroupModel.ItemMessageViewHolder> {
    private IMGroup mIMGroup;

    public ItemGroupModel(IMGroup item) {
        this.mIMGroup = item;
    }

    @Override
    public CementAdapter.ViewHolderCreator<ItemMessageViewHolder> getViewHolderCreator() {
        return ItemMessageViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_im_group;
    }

    @Override
    public void bindData(@NonNull ItemMessageViewHolder holder) {
        super.bindData(holder);
        // With a null group nothing is written, so the row keeps whatever text and image the
        // holder showed before.
        if (mIMGroup == null) {
            return;
        }
        holder.mTvName.setText(mIMGroup.getGroupName());
        // The default teacher drawable is shown as a placeholder while the portrait loads.
        Glide.with(holder.mIvHead.getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_teacher_default)).load(mIMGroup.getPortrait()).into(holder.mIvHead);
    }

    /**
     * Returns the group given to the constructor, which may be null.
     */
    public IMGroup getIMGroup() {
        return mIMGroup;
    }

    public class ItemMessageViewHolder extends CementViewHolder {
        private TextView mTvName;
        private TextView mTvMessage;
        private CircleImageView mIvHead;
        private TextView mTvLabel;
        private TextView mTvTime;

        /**
         * Every child view is found once per holder, so bindData only has to set values; this
         * model writes only the name and head views.
         */
        public ItemMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_im_name);
            mTvTime = itemView.findViewById(R.id.tv_im_time);
            mTvMessage = itemView.findViewById(R.id.tv_im_chat);
            mIvHead = itemView.findViewById(R.id.iv_im_head);
            mTvLabel = itemView.findViewById(R.id.tv_im_label);
        }
    }
}
