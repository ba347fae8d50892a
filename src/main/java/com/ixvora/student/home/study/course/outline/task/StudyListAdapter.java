/*
 * Lists the study resources of a course task. Each row shows a name, a type icon, an action label
 * and status badges. bindHolder first resets the arrow, the label visibility and the label colour.
 * It then branches on resource type to choose the icon and label text. Next it sets either the
 * uncompleted-count dot or the completed mark, and last an overdue note that only type 8 can show.
 * Row taps go to ItemActionListener.onItemClick with the row position.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.ui.dotview.IconDotTextView;

import java.util.List;

/**
 * 学习列表适配器
 */
public class StudyListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CourseTaskResponse.ObjBean.ResourceStudyListBean> items;
    private ItemActionListener listener;

    /**
     * Each holder is given the listener when it is created, so set it before rows exist.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public StudyListAdapter(Context context, List<CourseTaskResponse.ObjBean.ResourceStudyListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and rebinds every row. Passing null empties the list through getItemCount.
     */
    public void setItems(List<CourseTaskResponse.ObjBean.ResourceStudyListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.task_study_list_item, null);
        return new StudyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((StudyViewHolder) holder, position);
    }

    public void bindHolder(@NonNull StudyViewHolder holder, int position) {
        // Some branches below hide the label, show the arrow or grey the text. Without this reset
        // a recycled row would carry that state over to the next item it shows.
        holder.arrowImage.setVisibility(View.GONE);
        holder.optionText.setVisibility(View.VISIBLE);
        holder.optionText.setTextColor(ContextCompat.getColor(context, R.color.c_4d5f72));
        CourseTaskResponse.ObjBean.ResourceStudyListBean recourse = items.get(position);
        holder.nameText.setText(recourse.getResourceName());
        // Types 2, 3, 7, 14 and 15 follow the same rule, with only the icon differing. An
        // uncompleted count above 0 gives "去做题", and 0 or less gives "看结果". Types that match no
        // branch get no icon or label text here, so only the reset above applies.
        if (recourse.getResourceType() == 2) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_2);
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去做题");
            } else {
                holder.optionText.setText("看结果");
            }
        } else if (recourse.getResourceType() == 3) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_3);
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去做题");
            } else {
                holder.optionText.setText("看结果");
            }
        } else if (recourse.getResourceType() == 16) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_16);
            // Type 16 uses status, not the count. Status 2 picks "未查看" or "已查看" from isCompleted.
            // Any other status shows "报告生成中" in the grey colour.
            if (recourse.getStatus() == 2) {
                if (!recourse.isCompleted()) {
                    holder.optionText.setText("未查看");
                } else {
                    holder.optionText.setText("已查看");
                }
            } else {
                holder.optionText.setText("报告生成中");
                holder.optionText.setTextColor(ContextCompat.getColor(context, R.color.c_b1c1d1));
            }
        } else if (recourse.getResourceType() == 4) {
            // Type 4 uses its own pair of labels on the same count rule: "去学习" while uncompleted,
            // "再看看" after.
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_4);
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去学习");
            } else {
                holder.optionText.setText("再看看");
            }
        } else if (recourse.getResourceType() == 5) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_5);
            // Type 5 swaps the label for the arrow. It is also left out of both the dot and the
            // completed mark below.
            holder.optionText.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else if (recourse.getResourceType() == 7) {
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去做题");
            } else {
                holder.optionText.setText("看结果");
            }
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_7);
        } else if (recourse.getResourceType() == 8) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_8);
            // Type 8 depends on isHasReplay, not the count. Without a replay the label reads
            // "回放生成中" in grey.
            if (recourse.isHasReplay()) {
                holder.optionText.setText("看回放");
            } else {
                holder.optionText.setText("回放生成中");
                holder.optionText.setTextColor(ContextCompat.getColor(context, R.color.c_b1c1d1));
            }
        } else if (recourse.getResourceType() == 14) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_14);
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去做题");
            } else {
                holder.optionText.setText("看结果");
            }

        } else if (recourse.getResourceType() == 15) {
            holder.iconImage.setImageResource(R.drawable.icon_recourse_type_15);
            if (recourse.getUnCompletedNum() > 0) {
                holder.optionText.setText("去做题");
            } else {
                holder.optionText.setText("看结果");
            }
        }
        // For example, type 2 with 3 uncompleted shows a dot reading 3 and hides the completed
        // mark. Type 5 never shows the dot, whatever its count.
        if (recourse.getUnCompletedNum() > 0 && recourse.getResourceType() != 5) {
            holder.dotText.setVisibility(View.VISIBLE);
            holder.dotText.setDotText(recourse.getUnCompletedNum());
            holder.completeImage.setVisibility(View.GONE);
        } else {
            holder.dotText.setVisibility(View.GONE);
            // With no uncompleted items, the completed mark shows except for three cases: type 5,
            // type 8 with no replay, and type 16 with status 1. So type 16 with status 3 shows the
            // "报告生成中" label and the mark together.
            if (recourse.getResourceType() != 5 && !(recourse.getResourceType() == 8 && !recourse.isHasReplay()) && !(recourse.getResourceType() == 16 && recourse.getStatus() == 1)) {
                holder.completeImage.setVisibility(View.VISIBLE);
            } else {
                holder.completeImage.setVisibility(View.GONE);
            }
        }
        // Only type 8 with a positive overTimeDayNum shows the overdue note. The day count is
        // filled into the task_over_time_day_num format string, so 2 days produces that string
        // with 2 in place.
        if (recourse.getOverTimeDayNum() > 0 && recourse.getResourceType() == 8) {
            holder.overTimeText.setVisibility(View.VISIBLE);
            holder.overTimeText.setText(String.format(context.getString(R.string.task_over_time_day_num),
                    recourse.getOverTimeDayNum()));
        } else {
            holder.overTimeText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class StudyViewHolder extends RecyclerView.ViewHolder {

        ImageView arrowImage;
        TextView nameText;
        ImageView iconImage;
        IconDotTextView dotText;
        TextView overTimeText;
        TextView optionText;
        ImageView completeImage;

        public StudyViewHolder(@NonNull View itemView, ItemActionListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
            // The count badge is an IconDotTextView bound to txt_num and filled through
            // setDotText.
            dotText = (IconDotTextView) itemView.findViewById(R.id.txt_num);
            overTimeText = (TextView) itemView.findViewById(R.id.txt_over_time);
            optionText = (TextView) itemView.findViewById(R.id.btn_option);
            arrowImage = (ImageView) itemView.findViewById(R.id.img_arrow_right);
            completeImage = (ImageView) itemView.findViewById(R.id.img_complete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at click time, so it follows the row's current index
                    // and can be NO_POSITION while an update is pending.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }


}
