/*
 * Base holder that makes the whole item view clickable. Each click is forwarded, with the holder's
 * current adapter position, to the single OnViewClickListener that EveryDayBaseAdapter installs.
 * Subclasses implement setData, and may override onRelease, which does nothing here.
 */
package com.ixvora.student.home.im.everyday;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class EveryDayBaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected OnViewClickListener mOnViewClickListener = null;

    public EveryDayBaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract void setData(T data, int position);

    public void onRelease() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent first, then dispatches it only if a listener was set.
        VdsAgent.onClick(this, v);
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onViewClick(v, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnViewClickListener listener) {
        this.mOnViewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }
}
