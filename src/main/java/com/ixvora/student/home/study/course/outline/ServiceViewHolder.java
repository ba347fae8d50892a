/*
 * Caches the icon and name views of one service button row, looked up by id when the row is
 * created.
 */
package com.ixvora.student.home.study.course.outline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

public class ServiceViewHolder extends BaseViewHolder {

    ImageView icon;
    TextView name;

    public ServiceViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.icon);
        this.name = itemView.findViewById(R.id.txt_name);
    }
}
