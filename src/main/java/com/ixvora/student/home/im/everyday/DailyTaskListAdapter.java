/*
 * Binds DailyTaskModel DayTopic entries to rows of item_daily_task_list. Each TaskVH looks up its
 * four views once, and onBindViewHolder fills in the photo, name, role icon and release time for
 * the entry at that position. The context and list go to BaseAdapter through the constructor;
 * DailyTaskActivity passes its own list and later calls refresh with it.
 */
package com.ixvora.student.home.im.everyday;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;
import com.ixvora.student.view.CircleImageView;

import java.util.List;

public class DailyTaskListAdapter extends BaseAdapter<DailyTaskListAdapter.TaskVH, DailyTaskModel.ObjeactBean.DayTopic> {
    /**
     * The list is a raw List, but onBindViewHolder reads its elements as DayTopic, so it must hold
     * DayTopic objects.
     */
    public DailyTaskListAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public TaskVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_daily_task_list, null);
        return new TaskVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // The icon_default drawable is shown as a placeholder while the photo loads.
        Glide.with(mContext).load(data.get(position).getPhoto())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default)).
                into(holder.img);
        holder.name.setText(data.get(position).getUserName());
        String type = data.get(position).getUserType();
        // "0" picks the teacher icon and "1" the assistant icon; any other value, null included,
        // sets no icon here. Calling equals on the literal keeps a null type from throwing.
        if ("0".equals(type)) {
            holder.type.setImageResource(R.drawable.user_type_teacher_icon);
        } else if ("1".equals(type)) {
            holder.type.setImageResource(R.drawable.user_type_assistant_icon);
        }
        // releaseTime is shown as received; releaseTimeStamp is not read here.
        holder.time.setText(data.get(position).getReleaseTime());
    }

    public class TaskVH extends BaseViewHolder {
        TextView name, time;
        CircleImageView img;
        ImageView type;

        public TaskVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_teacher_name);
            time = itemView.findViewById(R.id.tv_publish_time);
            img = itemView.findViewById(R.id.iv_teacher_photo);
            type = itemView.findViewById(R.id.iv_teacher_type);
        }
    }
}
