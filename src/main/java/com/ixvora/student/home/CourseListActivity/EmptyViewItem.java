/*
 * Simplest placeholder row: one line of text in item_empty_view. The constructor stores the text,
 * the view holder finds tv_empty once, and bindData writes the stored text into it after the
 * base-class binding.
 */
package com.ixvora.student.home.CourseListActivity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public class EmptyViewItem extends CementModel<EmptyViewItem.EmptyViewViewHolder> {

    private String text;

    @Override
    public int getLayoutRes() {
        return R.layout.item_empty_view;
    }


    private EmptyViewViewHolder createViewHolder(View itemView) {
        return new EmptyViewViewHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderCreator<EmptyViewViewHolder> getViewHolderCreator() {
        return this::createViewHolder;
    }


    @Override
    public void bindData(@NonNull EmptyViewViewHolder holder) {
        super.bindData(holder);

        holder.textView.setText(text);
    }

    public EmptyViewItem(String text) {
        this.text = text;
    }


    /**
     * Inner (non-static) class, so it can only be built through an EmptyViewItem instance, which
     * is why the adapter's factory goes through createViewHolder.
     */
    public class EmptyViewViewHolder extends CementViewHolder {
        private TextView textView;


        public EmptyViewViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_empty);

        }
    }
}
