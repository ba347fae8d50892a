/*
 * Holds the row views shared by the live and exam outline layouts, looked up once by resource id
 * for each inflated row. bindExamItem uses only courseName, time, status and position.
 * bindLiveItem also uses the icon, arrow, refund badge, enter button, countdown text and task
 * list.
 */
package com.ixvora.student.home.study.course.outline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

public class ExamLiveViewHolder extends BaseViewHolder {

    ImageView icon;
    ImageView arrow;
    ImageView refundIcon;
    TextView courseName;
    TextView time;
    TextView status;
    TextView position;
    TextView enterLiveButton;
    TextView goingToLiveText;
    RecyclerView taskList;

    public ExamLiveViewHolder(View itemView) {
        super(itemView);
        // An id missing from the inflated layout leaves its field null.
        icon = itemView.findViewById(R.id.img_icon);
        arrow = itemView.findViewById(R.id.img_arrow);
        refundIcon = itemView.findViewById(R.id.iv_refund);
        courseName = itemView.findViewById(R.id.txt_course_name);
        time = itemView.findViewById(R.id.txt_time);
        status = itemView.findViewById(R.id.txt_status);
        position = itemView.findViewById(R.id.txt_position);
        enterLiveButton = itemView.findViewById(R.id.tv_enter_live);
        goingToLiveText = itemView.findViewById(R.id.tv_going_to_live);
        taskList = itemView.findViewById(R.id.rv_task);
    }
}
