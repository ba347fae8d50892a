package com.ixvora.student.view.swipelayout.adapters;

import android.support.v7.widget.RecyclerView;

import com.ixvora.student.view.swipelayout.SwipeItemManager;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout; mItemManger keeps their open state by
 * position. Subclasses call mItemManger.bind(itemView, position) when binding a row.
 */
public abstract class RecyclerSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    protected SwipeItemManager mItemManger = new SwipeItemManager(this);

    /** Id of the SwipeLayout inside the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void notifyDatasetChanged()
    {
        mItemManger.reset();
        notifyDataSetChanged();
    }
}
