/*
 * Row callbacks that take the tapped view and its adapter position.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.view.View;

public interface ItemActionListener {
    void onItemClick(View view, int position);
    void onItemAction(View view, int position);
}
