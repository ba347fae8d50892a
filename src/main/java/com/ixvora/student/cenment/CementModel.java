package com.ixvora.student.cenment;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * One row of a {@link CementAdapter}: its layout, how its holder is made and how it is bound.
 * Rows of one layout share one view type.
 */
public abstract class CementModel<VH extends CementViewHolder> {
    private long id;

    @LayoutRes
    public abstract int getLayoutRes();

    @NonNull
    public abstract CementAdapter.ViewHolderCreator<VH> getViewHolderCreator();

    public void bindData(@NonNull VH holder) {
    }

    /**
     * Sets the row id from the given numbers (their hash when there are several).
     */
    protected void id(Number... ids) {
        long result = 0;
        for (Number number : ids) {
            result = 31 * result + number.longValue();
        }
        id = result;
    }

    public long getId() {
        return id;
    }

    public int getViewType() {
        return getLayoutRes();
    }
}
