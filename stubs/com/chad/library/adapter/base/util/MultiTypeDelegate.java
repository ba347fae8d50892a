/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): not the real library; a small working list adapter. */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/** Picks an item's view type and the layout of each type. */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
