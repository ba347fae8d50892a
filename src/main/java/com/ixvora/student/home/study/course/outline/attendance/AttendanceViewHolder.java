/*
 * Holds the views of one attendance card, looked up once when the holder is built so
 * AttendanceAdapter.bindItem can style them directly on every bind.
 */
package com.ixvora.student.home.study.course.outline.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

public class AttendanceViewHolder extends BaseViewHolder {

    TextView absenceLabel;
    ImageView frogImage;
    ImageView absenceImage;
    TextView classNumText;
    TextView minutesText;
    TextView lateLabel;
    TextView exitEarlyLabel;


    /**
     * Each field is found by id in the given item view; bindItem uses them without null checks, so
     * the inflated layout needs every one of these ids.
     */
    public AttendanceViewHolder(View itemView) {
        super(itemView);

        absenceLabel = itemView.findViewById(R.id.tv_absence_label);
        frogImage = itemView.findViewById(R.id.iv_frog);
        absenceImage = itemView.findViewById(R.id.iv_absence);
        classNumText = itemView.findViewById(R.id.tv_class_num);
        minutesText = itemView.findViewById(R.id.tv_attendance_minutes);
        lateLabel = itemView.findViewById(R.id.tv_label_late);
        exitEarlyLabel = itemView.findViewById(R.id.tv_label_exit_early);

    }
}
