/*
 * One row of the top-level contact list, backed by a contact from ContactResponse. bindData shows
 * the name, the member count in parentheses and the portrait, and shows one of two divider views
 * depending on showLineOne. ContactActivity sets that flag per row before the rows reach the
 * adapter, and reads getContact back on click.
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
import com.ixvora.student.model.ContactResponse;

public class ContactItemModel extends CementModel<ContactItemModel.ContactItemViewHolder> {
    private ContactResponse.ContactObj.ImStruct.Contact mContact;
    /**
     * Defaults to false, so line two shows unless setShowLineOne(true) is called; ContactActivity
     * sets it on every row.
     */
    private boolean showLineOne;

    public ContactItemModel(ContactResponse.ContactObj.ImStruct.Contact contact) {
        mContact = contact;
    }

    @Override
    public void bindData(@NonNull ContactItemViewHolder viewHolder) {
        super.bindData(viewHolder);
        // With a null contact the recycled views keep their previous contents.
        if (mContact == null)
            return;
        // The count is wrapped in parentheses, so a count of 12 shows as "(12)".
        viewHolder.mTvNumber.setText("(" + mContact.getCountNum() + ")");
        viewHolder.mTvName.setText(mContact.getName());
        Glide.with(viewHolder.mIvHead.getContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_teacher_default))
                .load(mContact.getPortrait()).into(viewHolder.mIvHead);
        // Exactly one of the two dividers is visible; the other is GONE so it takes no space.
        if (showLineOne) {
            viewHolder.mLineOne.setVisibility(View.VISIBLE);
            viewHolder.mLineTwo.setVisibility(View.GONE);
        } else {
            viewHolder.mLineOne.setVisibility(View.GONE);
            viewHolder.mLineTwo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public CementAdapter.ViewHolderCreator<ContactItemViewHolder> getViewHolderCreator() {
        return view -> new ContactItemViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_contact;
    }

    public class ContactItemViewHolder extends CementViewHolder {

        private TextView mTvName;
        private TextView mTvNumber;
        private ImageView mIvHead;
        private View mLineOne;
        private View mLineTwo;

        public ContactItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_im_contact_name);
            mTvNumber = itemView.findViewById(R.id.tv_im_contact_num);
            mIvHead = itemView.findViewById(R.id.iv_im_contact_head);
            // Two divider views, one of which bindData hides based on showLineOne.
            mLineOne = itemView.findViewById(R.id.viewLineOne);
            mLineTwo = itemView.findViewById(R.id.viewLineTwo);
        }
    }

    public ContactResponse.ContactObj.ImStruct.Contact getContact() {
        return mContact;
    }

    public void setShowLineOne(boolean showLineOne) {
        this.showLineOne = showLineOne;
    }
}
