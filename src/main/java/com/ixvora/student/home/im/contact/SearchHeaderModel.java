/*
 * Supplies a titled header row for a Cement list. The constructor's string becomes the title, and
 * bindData writes it into the tv_title view that the holder finds once.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public class SearchHeaderModel extends CementModel<SearchHeaderModel.SearchHeaderViewHolder> {
    private String mTitle;

    /**
     * The itemType argument is stored as it is and shown as the header title each time the row
     * binds.
     */
    public SearchHeaderModel(String itemType) {
        this.mTitle = itemType;
    }

    @Override
    public void bindData(@NonNull SearchHeaderViewHolder holder) {
        super.bindData(holder);
        // This runs on every bind, so a recycled header holder always gets this model's title.
        holder.mTvTitle.setText(mTitle);
    }

    @Override
    public CementAdapter.ViewHolderCreator<SearchHeaderViewHolder> getViewHolderCreator() {
        return SearchHeaderViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_search_header;
    }

    public class SearchHeaderViewHolder extends CementViewHolder {

        private TextView mTvTitle;

        public SearchHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
