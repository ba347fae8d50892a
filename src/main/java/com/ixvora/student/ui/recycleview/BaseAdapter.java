package com.ixvora.student.ui.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ixvora.student.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: holds the context, an inflater and the data list. Subclasses create and bind
 * their rows and call super.onBindViewHolder, which routes a row's click and long click to the
 * listener with the row's position.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> data;
    protected OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the rows with the given list; null empties it. */
    public void refresh(List<T> list) {
        this.data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(view, holder.getAdapterPosition());
            }
            return onItemClickListener != null;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
