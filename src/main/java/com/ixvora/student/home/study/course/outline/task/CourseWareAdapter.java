/*
 * Shows course ware entries in a RecyclerView, with one row per DataBean displaying its
 * liveResourceName. The list is kept by reference and only set in the constructor. A tap on a row
 * goes to the OnItemClickListener with the row's adapter position.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.OnItemClickListener;
import com.ixvora.student.R;
import com.ixvora.student.model.CourseWareBean;

import java.util.List;

/**
 * 课程课件列表适配器
 */
public class CourseWareAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CourseWareBean.DataBean> items;
    private OnItemClickListener listener;

    /**
     * The listener is handed to each holder when the holder is created, so set it before the
     * RecyclerView builds rows. Holders that already exist keep the listener they got.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CourseWareAdapter(Context context, List<CourseWareBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.multi_course_ware_item, null);
        return new CourseWareViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseWareViewHolder) holder, position);
    }

    public void bindHolder(@NonNull CourseWareViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).liveResourceName);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return items == null ? 0 : items.size();
    }

    public class CourseWareViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CourseWareViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at click time, so it matches the row's current index.
                    // It can be RecyclerView.NO_POSITION (-1) while an update is pending.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }
}
