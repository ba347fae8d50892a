/*
 * A list row that shows one date string at the top of the course list. The owner builds it with
 * the text, can replace the text through setDate, and the text is written to the row's TextView
 * each time the row is bound.
 */
package com.ixvora.student.home.CourseListActivity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public class CourseHeaderItem extends CementModel<CourseHeaderItem.HeaderViewHolder> {

    private String date;

    public CourseHeaderItem(String date) {
        this.date = date;
    }

    /**
     * Ignores the ids passed in and uses this object's hash code, so each header instance gets its
     * own id.
     */
    @Override
    protected void id(Number... ids) {
        super.id(this.hashCode());
    }

    private HeaderViewHolder createViewHolder(View itemView) {
        return new HeaderViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_course_header;
    }

    public class HeaderViewHolder extends CementViewHolder {
        private TextView dateView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_detail_date);
        }

    }

    @Override
    public CementAdapter.ViewHolderCreator<HeaderViewHolder> getViewHolderCreator() {
        return this::createViewHolder;
    }

    /**
     * Delegates to bindViewHolder, which runs the base bind first and then writes the date text.
     */
    @Override
    public void bindData(@NonNull HeaderViewHolder viewHolder) {
        bindViewHolder(viewHolder);
    }

    public void bindViewHolder(@NonNull HeaderViewHolder holder) {
        super.bindData(holder);
        holder.dateView.setText(date);
    }

    /**
     * Changes only the stored text; a bound row shows the new value only after it is bound again.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
