/*
 * Placeholder row for a course list, built from a message, a drawable resource and a flag for an
 * action button. The model inflates layout_empty_course, and its view holder looks up the text,
 * image and button views once. bindData then copies the three constructor values onto those views
 * on every bind.
 */
package com.ixvora.student.home.CourseListActivity;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public class EmptyCourseItem extends CementModel<EmptyCourseItem.EmptyCourseViewHolder> {
    private boolean visible;
    private String text;
    private int imageRes;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_empty_course;
    }

    /**
     * The holder is an inner (non-static) class, so it can only be created through this model
     * instance; getViewHolderCreator hands this method to the adapter as the factory.
     */
    private EmptyCourseViewHolder createViewHolder(View itemView) {
        return new EmptyCourseViewHolder(itemView);
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderCreator<EmptyCourseViewHolder> getViewHolderCreator() {
        return this::createViewHolder;
    }

    @Override
    public void bindData(@NonNull EmptyCourseViewHolder holder) {
        super.bindData(holder);
        // Both branches set the button's visibility, so a reused holder never keeps the visibility
        // left by a previous model.
        if (visible) {
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.button.setVisibility(View.GONE);
        }
        holder.textView.setText(text);
        holder.imageView.setImageResource(imageRes);
    }

    public EmptyCourseItem(String text, @DrawableRes int imageRes, boolean visible) {
        this.text = text;
        this.imageRes = imageRes;
        this.visible = visible;
    }


    public class EmptyCourseViewHolder extends CementViewHolder {
        private TextView textView;
        private ImageView imageView;
        Button button;

        public EmptyCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_empty);
            imageView = itemView.findViewById(R.id.iv_status);
            button = itemView.findViewById(R.id.btn_status);
        }
    }
}
