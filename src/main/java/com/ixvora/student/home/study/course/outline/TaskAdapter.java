/*
 * Binds a list of LiveResource items into course outline task rows, each showing the resource name
 * and a status label. onCreateViewHolder delegates to inflateViewHolder, and both onBindViewHolder
 * overloads delegate to bindItem. bindItem casts the item at the position and picks the status
 * text and colours from its resource type, replay flag, status code and completion flag. Rows are
 * recycled, and every branch sets the status text and both text colours, so no styling carries
 * over from a previous item.
 */
package com.ixvora.student.home.study.course.outline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.R;
import com.ixvora.student.model.LiveResource;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    /**
     * bindItem reads each element of BaseAdapter's data as a LiveResource, so the list given here
     * must hold only LiveResource objects or binding fails with a ClassCastException.
     */
    public TaskAdapter(Context context, List data) {
        super(context, data );
    }

    @NonNull
    public TaskViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed, so the row is inflated without being attached to the RecyclerView
        // and without taking layout parameters from it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.course_outline_task_item, null);

        return new TaskViewHolder( rootView );
    }

    public void bindItem(@NonNull TaskViewHolder holder, int position) {
        // A super call is dispatched without virtual lookup, so this runs BaseAdapter's binding
        // and does not loop back into this class's onBindViewHolder overrides.
        super.onBindViewHolder(holder, position );

        LiveResource item = (LiveResource) data.get(position);

        // The row's view id is set to the resource type value, so all rows of the same type share
        // one id.
        holder.itemView.setId( item.getResourceType() );

        holder.taskName.setText( item.getResourceName() );
        // Type 8 decides on the replay flag: without a replay, both texts use c_bfccd1 and the
        // label reads 待生成 (pending generation). With a replay, the name uses c_4d5f72 and the
        // label reads 已完成 (done) or 未完成 (not done) from isCompleted, with not done in c_ff870f.
        if (item.getResourceType() == 8) {
            if (!item.isHasReplay()) {
                holder.taskStatus.setText("待生成");
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.c_bfccd1));
                holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_bfccd1));
            } else {
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
                if (item.isCompleted()) {
                    holder.taskStatus.setText("已完成");
                    holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
                } else {
                    holder.taskStatus.setText("未完成");
                    holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_ff870f));
                }
            }
        } else if (item.getResourceType() == 16) {
            // Type 16 decides on status code 1 instead of the replay flag, and its labels read 已查看
            // (viewed) and 未查看 (not viewed).
            if (item.getStatus() == 1 ) { // 待生成
                holder.taskStatus.setText("待生成");
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.c_bfccd1));
                holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_bfccd1));
            } else {
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
                if (item.isCompleted()) {
                    holder.taskStatus.setText("已查看");
                    holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
                } else {
                    holder.taskStatus.setText("未查看");
                    holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_ff870f));
                }
            }
        } else {
            // Any other type ignores the replay flag and status and labels only by isCompleted.
            holder.taskName.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
            if (item.isCompleted()) {
                holder.taskStatus.setText("已完成");
                holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
            } else {
                holder.taskStatus.setText("未完成");
                holder.taskStatus.setTextColor(mContext.getResources().getColor(R.color.c_ff870f));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // inflateViewHolder.
        bindItem((TaskViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Same delegation as the RecyclerView overload, for callers that hold a BaseViewHolder.
        bindItem((TaskViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType );
    }
}
