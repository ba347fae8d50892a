/*
 * Binds course cards in a RecyclerView: a subject tag, a price string styled with spans, the title
 * and count texts, and a row of teacher avatars loaded with Glide. setCourses replaces the
 * adapter's list and redraws. Item clicks go to an optional listener with the holder's adapter
 * position, read at click time. Avatar views are built from the application context, which is
 * fetched when the adapter is created.
 */
package com.ixvora.student.home.course;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.model.IndexCourse;
import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 全部课程 RecyclerView 适配器
 */
public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy of the courses being shown; setCourses fills it.
     */
    private List<IndexCourse> courses = new ArrayList<>();

    private OnItemClickListener listener;// 课程item点击事件监听

    /**
     * The application context is used to create avatar views and to start Glide loads, so those
     * loads follow the application's lifetime rather than a screen's.
     */
    private Context context = BaseApplication.getBaseApplication().getApplicationContext();

    /**
     * Clears and refills the owned list, then redraws all items.
     */
    public void setCourses(List<IndexCourse> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is not read.
        View root = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_course, parent, false);
        return new CourseViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CourseViewHolder instances.
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        IndexCourse course = courses.get(position);
        // A null entry returns before anything is set, so the holder keeps whatever it showed the
        // last time it was bound.
        if (course == null) {
            return;
        }

        // The click handler is attached only if a listener exists at bind time. The handler reads
        // the position when the click happens, so it still matches after items move.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener((v) -> onItemClick(viewHolder, v));
        }

        viewHolder.tagView.setText(course.getSubjectTag());

        // 设置课程价格
        SpannableString priceString;
        // For a price shown with "from", e.g. price 99 gives "¥99起" (length 4): index 3 (起) is
        // scaled to 0.4 and indices 1 to 2 (99) are bold. Otherwise "¥99" gets a NORMAL style span
        // over indices 1 to 2.
        if (course.isMore()) {
            priceString = new SpannableString("¥" + course.getPrice() + "起");
            priceString.setSpan(new RelativeSizeSpan(0.4f), priceString.length() - 1,
                priceString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new StyleSpan(Typeface.BOLD), 1, priceString.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            priceString = new SpannableString("¥" + course.getPrice());
            priceString.setSpan(new StyleSpan(Typeface.NORMAL), 1, priceString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Applies in both cases and shrinks only the leading currency sign, index 0, to 0.4 of the
        // text size.
        priceString.setSpan(new RelativeSizeSpan(0.4f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.priceView.setText(priceString);

        viewHolder.titleView.setText(course.getCourseName());
        viewHolder.descView.setText(course.getCourseNum());
        viewHolder.signUpView.setText(course.getWillNum());

        List<IndexCourse.Teacher> teachers = course.getTeachers();
        if (teachers != null && teachers.size() > 0) {
            viewHolder.teacherLayout.setVisibility(View.VISIBLE);

            // 复用的 item 中可能残留上次绑定的头像
            viewHolder.teacherLayout.removeAllViews();
            // A new avatar view is added only for a teacher whose photo URL is non-empty. If every
            // teacher lacks a photo, the layout stays visible but empty.
            int size = teachers.size();
            for (int i = 0; i < size; i++) {  //根据老师数量填充头像
                if (TextUtils.isEmpty(teachers.get(i).getPhoto())) {
                    continue;
                }
                // Each avatar is 30 by 30 with a right margin of 20, all converted through
                // DensityUtils.dp2px, and it is added to the layout before its image load starts.
                CircleImageView imageHead = new CircleImageView(context);
                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 30),
                        DensityUtils.dp2px(context, 30));
                layoutParams.rightMargin = DensityUtils.dp2px(context, 20);
                imageHead.setLayoutParams(layoutParams);
                viewHolder.teacherLayout.addView(imageHead);
                // The default teacher drawable shows until Glide delivers the photo.
                RequestOptions options =
                    new RequestOptions().placeholder(R.drawable.ic_teacher_default);
                Glide.with(context).applyDefaultRequestOptions(options)
                    .load(teachers.get(i).getPhoto())
                    .into(imageHead);
            }
        } else {
            // With a null or empty teacher list, the avatar row is hidden and takes up no space.
            viewHolder.teacherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when a listener was present at bind time. It forwards the clicked view and the
     * holder's current adapter position.
     */
    private void onItemClick(@NonNull CourseViewHolder viewHolder, View v) {
        listener.onItemClick(v, viewHolder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Holds the views of one course card, found once when the holder is created.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView;

        private TextView descView;

        private TextView signUpView;

        private LinearLayout teacherLayout;

        private TextView priceView;

        private TextView titleView;

        public CourseViewHolder(@NonNull View root) {
            super(root);
            tagView = root.findViewById(R.id.tv_label);
            titleView = root.findViewById(R.id.tv_course_title);
            descView = root.findViewById(R.id.tv_course_desc);
            priceView = root.findViewById(R.id.tv_course_price);
            signUpView = root.findViewById(R.id.tv_sign_up_number);
            teacherLayout = root.findViewById(R.id.ll_head);
        }
    }

    /**
     * Implemented by the host to open or act on the course at the given adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
