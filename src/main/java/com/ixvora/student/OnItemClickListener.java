/*
 * Callback for a click or long click on a list item, identified by its position.
 */
package com.ixvora.student;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
