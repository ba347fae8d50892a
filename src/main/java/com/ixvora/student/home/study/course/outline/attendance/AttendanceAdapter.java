/*
 * Renders one attendance card per AttendanceResponse.ObjBean.DataBean in the grid built by
 * AttendanceActivity. Holders come from inflateViewHolder, and both onBindViewHolder overloads
 * funnel into bindItem. bindItem sets the class number text and then styles the card from the
 * item's status. Statuses 1 and 3 give a muted card with a text label. Status 2 gives either an
 * attended card with minutes, late and early-leave labels and a frog face, or an absence card.
 */
package com.ixvora.student.home.study.course.outline.attendance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.R;
import com.ixvora.student.model.AttendanceResponse;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter {

    public AttendanceAdapter(Context context, List data) {
        super(context, data );
    }

    @NonNull
    public AttendanceViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card is not attached to or sized by the RecyclerView
        // at this point.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_attendance, null);

        return new AttendanceViewHolder(rootView);
    }

    public void bindItem(@NonNull AttendanceViewHolder holder, int position) {
        // Runs BaseAdapter's binding directly; a super call does not re-enter the overrides below.
        super.onBindViewHolder(holder, position );
        AttendanceResponse.ObjBean.DataBean item = (AttendanceResponse.ObjBean.DataBean) data.get(position);

        // The class number is inserted into the class_num format string.
        holder.classNumText.setText(String.format(mContext.getResources().getString(R.string.class_num), item.getNumber()));

        // Status 1 shows 未开始 (not started) in c_b1c1d1 and hides all labels and images. A status
        // other than 1, 2 or 3 changes nothing but the class number, so a recycled card keeps the
        // previous item's styling.
        if(item.getStatus() == 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_attendance_item_un_start);
            holder.classNumText.setTextColor(mContext.getResources().getColor(R.color.c_b1c1d1));
            holder.minutesText.setVisibility(View.VISIBLE);
            holder.minutesText.setTextColor(mContext.getResources().getColor(R.color.c_b1c1d1));
            holder.minutesText.setText("未开始");
            holder.exitEarlyLabel.setVisibility(View.GONE);
            holder.lateLabel.setVisibility(View.GONE);
            holder.absenceLabel.setVisibility(View.GONE);
            holder.frogImage.setVisibility(View.GONE);
            holder.absenceImage.setVisibility(View.GONE);
        } else if (item.getStatus() == 3){  //暂无记录
            // Status 3 matches status 1 except for the label text 暂无记录 (no record).
            holder.itemView.setBackgroundResource(R.drawable.bg_attendance_item_un_start);
            holder.classNumText.setTextColor(mContext.getResources().getColor(R.color.c_b1c1d1));
            holder.minutesText.setVisibility(View.VISIBLE);
            holder.minutesText.setTextColor(mContext.getResources().getColor(R.color.c_b1c1d1));
            holder.minutesText.setText("暂无记录");
            holder.exitEarlyLabel.setVisibility(View.GONE);
            holder.lateLabel.setVisibility(View.GONE);
            holder.absenceLabel.setVisibility(View.GONE);
            holder.frogImage.setVisibility(View.GONE);
            holder.absenceImage.setVisibility(View.GONE);
        } else if (item.getStatus() == 2){
            holder.classNumText.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
            holder.minutesText.setTextColor(mContext.getResources().getColor(R.color.c_4d5f72));
            // Status 2 splits on isEffective: effective items get the attended card, and the rest
            // get the absence card.
            if (item.isEffective()) {
                holder.frogImage.setVisibility(View.VISIBLE);
                holder.absenceImage.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.bg_attendance_item_un_start);
                holder.absenceLabel.setVisibility(View.GONE);
                // This replaces the background set two lines up, so an attended card ends with
                // bg_outline_task_item.
                holder.itemView.setBackgroundResource(R.drawable.bg_outline_task_item);
                holder.minutesText.setVisibility(View.VISIBLE);
                // The duration from getAttendanceDuration is inserted into the attendance_minutes
                // format string.
                holder.minutesText.setText(String.format(mContext.getResources().getString(R.string.attendance_minutes), item.getAttendanceDuration()));
                holder.exitEarlyLabel.setVisibility(item.isLeaveEarly() ? View.VISIBLE : View.GONE);
                holder.lateLabel.setVisibility((item.isLate()) ? View.VISIBLE : View.GONE);
                // The frog smiles only when the item is neither late nor leaving early; for
                // example, a late item that did not leave early gets frog_cry and shows only the
                // late label.
                if (!item.isLeaveEarly() && !item.isLate()) {
                    holder.frogImage.setBackgroundResource(R.drawable.frog_smile);
                } else {
                    holder.frogImage.setBackgroundResource(R.drawable.frog_cry);
                }
            } else {
                // The absence card hides the frog, the minutes and both late and early labels, and
                // shows the absence image and label.
                holder.frogImage.setVisibility(View.GONE);
                holder.absenceImage.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.bg_attendance_item_absence);
                holder.minutesText.setVisibility(View.GONE);
                holder.exitEarlyLabel.setVisibility(View.GONE);
                holder.lateLabel.setVisibility(View.GONE);
                holder.absenceLabel.setVisibility(View.VISIBLE);
                holder.frogImage.setBackgroundResource(R.drawable.frog_un_attendance);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // inflateViewHolder.
        bindItem((AttendanceViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem((AttendanceViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType );
    }
}
