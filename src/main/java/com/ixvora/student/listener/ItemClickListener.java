/*
 * Callback for taps and long presses on a list item, giving the item's position.
 */
package com.ixvora.student.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int pos);

    void onItemLongClick(View view, int pos);
}
