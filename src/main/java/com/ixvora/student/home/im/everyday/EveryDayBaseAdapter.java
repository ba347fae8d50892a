/*
 * Generic RecyclerView adapter base. Subclasses supply a layout id and a holder for each view
 * type; this class inflates the layout, wires the holder's click callback to one item listener and
 * binds list elements by position. Positions at or past the end of the list are bound and reported
 * with null data, which leaves room for trailing slots such as an add button. The list passed in
 * is kept by reference.
 */
package com.ixvora.student.home.im.everyday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class EveryDayBaseAdapter<T> extends RecyclerView.Adapter<EveryDayBaseViewHolder<T>> {
    /**
     * Replaced by the list constructor or setLists. Either can set it to null, which getItemCount
     * counts as zero items.
     */
    protected List<T> mInfos = new ArrayList<>();
    protected Context mContext;
    protected OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public EveryDayBaseAdapter(List<T> infos) {
        this.mInfos = infos;
    }

    /**
     * Only this constructor sets mContext; mInfos keeps its initial empty list.
     */
    public EveryDayBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps the list reference and redraws every row. Later edits made directly to the passed list
     * appear only after another notify call.
     */
    public void setLists(List<T> infos) {
        this.mInfos = infos;
        notifyDataSetChanged();
    }

    private EveryDayBaseViewHolder<T> mHolder;

    // 创建新View，被LayoutManager所调用
    @Override
    public EveryDayBaseViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout params of the XML root apply.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(viewType), viewGroup, false);
        mHolder = getHolder(view, viewType);
        // Turns the holder's raw click into an item-listener call, adding the view type captured
        // from this creation call and the data element.
        mHolder.setOnItemClickListener(new EveryDayBaseViewHolder.OnViewClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    // A click past the end of the list, such as on a trailing slot, reports null
                    // data instead of indexing out of range.
                    if (position >= getInfos().size()) {
                        mOnItemClickListener.onItemClick(view, viewType, null, position);
                    } else {
                        mOnItemClickListener.onItemClick(view, viewType, mInfos.get(position), position);
                    }
                }
            }
        });
        return mHolder;
    }

    @Override
    public void onBindViewHolder(EveryDayBaseViewHolder<T> holder, final int position) {
        // Example: with 3 items and a subclass count of 4, position 3 is bound with setData(null,
        // 3).
        if (position >= getInfos().size()) {
            holder.setData(null, position);
        } else {
            holder.setData(mInfos.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public List<T> getInfos() {
        return mInfos;
    }

    /**
     * There is no bounds check here, so position must be below the list size.
     */
    public T getItem(int position) {
        return mInfos == null ? null : mInfos.get(position);
    }

    /**
     * Visits only the currently attached children and calls onRelease on those that extend the
     * base holder; recycled holders that are not attached are not reached.
     */
    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            final View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder != null && viewHolder instanceof EveryDayBaseViewHolder) {
                ((EveryDayBaseViewHolder) viewHolder).onRelease();
            }
        }
    }

    /**
     * 设置布局id
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 获取自定义viewholder
     */
    public abstract EveryDayBaseViewHolder<T> getHolder(View view, int viewType);

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
