/*
 * Adds a static footer row to a Cement list. It supplies only the footer layout and a holder that
 * keeps no view references, and it does not override bindData, so the row shows whatever the
 * layout itself contains.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public class SearchFooterModel extends CementModel<SearchFooterModel.SearchFooterViewHolder> {

    @Override
    public CementAdapter.ViewHolderCreator<SearchFooterViewHolder> getViewHolderCreator() {
        return SearchFooterViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_search_footer;
    }

    public class SearchFooterViewHolder extends CementViewHolder {

        public SearchFooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
