package com.ixvora.student.cenment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of a {@link CementAdapter}; remembers the model it shows.
 */
public class CementViewHolder extends RecyclerView.ViewHolder {
    CementModel model;

    public CementViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
