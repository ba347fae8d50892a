/*
 * One row of the contact detail list, backed by a ContactDetail. bindData shows the member name
 * and loads the portrait, and isIncludeKey tells ContactDetailActivity's search whether the row
 * matches. The click handler there reads the detail back through getContactDetail to choose and
 * open a chat.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.model.ContactDetail;

public class ContactItemDetailModel extends CementModel<ContactItemDetailModel.ContactItemDetailViewHolder> {
    private ContactDetail mContactDetail;

    public ContactItemDetailModel(ContactDetail contactDetail) {
        mContactDetail = contactDetail;
    }

    @Override
    public void bindData(@NonNull ContactItemDetailViewHolder viewHolder) {
        super.bindData(viewHolder);
        // With a null detail the recycled views keep whatever they showed before.
        if (mContactDetail == null)
            return;
        viewHolder.mTvName.setText(mContactDetail.getMemberName());
        // Glide shows the default teacher drawable until the portrait URL or path finishes
        // loading.
        Glide.with(viewHolder.mIvHead.getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_teacher_default))
                .load(mContactDetail.getMemberPortrait()).into(viewHolder.mIvHead);

    }

    @Override
    public CementAdapter.ViewHolderCreator<ContactItemDetailViewHolder> getViewHolderCreator() {
        // The adapter calls this with the view inflated from getLayoutRes to build the holder.
        return view -> new ContactItemDetailViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_contact_detail;
    }

    public class ContactItemDetailViewHolder extends CementViewHolder {

        private TextView mTvName;
        private ImageView mIvHead;
        private View mLine;

        public ContactItemDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_im_contact_detail_name);
            mIvHead = itemView.findViewById(R.id.iv_im_contact_detail_head);
            mLine = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 关键字搜索：名称包含关键字即匹配
     *
     * @param searchKey
     */
    public boolean isIncludeKey(String searchKey) {
        // Matches when the member name contains the key as a case-sensitive substring, e.g. "数学"
        // matches "初二数学组" but not "初二语文组"; a null detail never matches.
        if (mContactDetail == null)
            return false;
        if (mContactDetail.getMemberName().contains(searchKey))
            return true;
        return false;
    }

    public ContactDetail getContactDetail() {
        return mContactDetail;
    }
}
