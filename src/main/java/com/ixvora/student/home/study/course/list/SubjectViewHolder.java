/*
 * Holds one subject row's check box, looked up once when the holder is built, for
 * SubjectFilterAdapter to fill and listen to.
 */
package com.ixvora.student.home.study.course.list;

import android.view.View;
import android.widget.CheckBox;

import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

public class SubjectViewHolder extends BaseViewHolder {

    public CheckBox checkBox;

    public SubjectViewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_subject);
    }
}
