/*
 * Caches the name and status text views of one task row, looked up by id once for each inflated
 * view.
 */
package com.ixvora.student.home.study.course.outline;

import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

public class TaskViewHolder extends BaseViewHolder {

    TextView taskName;
    TextView taskStatus;

    public TaskViewHolder(View view) {
        super(view);
        taskName = view.findViewById(R.id.tv_task_name);
        taskStatus = view.findViewById(R.id.tv_task_status);
    }
}
