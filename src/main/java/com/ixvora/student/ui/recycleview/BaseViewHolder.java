package com.ixvora.student.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder of the app's lists; subclasses find their views in the constructor.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
