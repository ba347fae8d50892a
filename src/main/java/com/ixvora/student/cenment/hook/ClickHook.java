/*
 * Event hook that puts a click listener on each view it binds. Each click is passed to onItemClick
 * along with the holder's current adapter position and the model at that position. Clicks are
 * dropped when the holder has no position.
 */
package com.ixvora.student.cenment.hook;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;

public abstract class ClickHook<VH extends CementViewHolder> extends EventHook<VH> {

    public ClickHook(@NonNull Class<VH> viewHolderType) {
        super(viewHolderType);
    }

    @Override
    public void onBind(@NonNull final View view, @NonNull final VH viewHolder, @NonNull final CementAdapter adapter) {
        // The lambda keeps the holder, so the position is read when the click happens, not at bind
        // time, and stays right after items move.
        view.setOnClickListener(v -> handleClick(viewHolder, adapter, view, v));
    }

    private void handleClick(@NonNull CementViewHolder viewHolder, @NonNull CementAdapter adapter, @NonNull View view, View clickView) {
        final int position = viewHolder.getAdapterPosition();
        // A holder that was removed, or whose data has not been laid out yet, reports NO_POSITION,
        // and the click is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        onItemClick(view, (VH) viewHolder, position, adapter.getModel(position));
    }

    public abstract void onItemClick(@NonNull View view, @NonNull VH viewHolder, int position, @NonNull CementModel item);
}
