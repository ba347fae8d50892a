/*
 * Base for hooks that pick views inside a view holder of one type and attach behaviour to them in
 * onBind. EventHookBinder calls findView and findViews and binds each non-null view they return.
 */
package com.ixvora.student.cenment.hook;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementViewHolder;

import java.util.List;

public abstract class EventHook<VH extends CementViewHolder> {
    /**
     * EventHookBinder checks this type with isInstance, so a hook runs only for holders of this
     * class or a subclass.
     */
    @NonNull protected final Class<VH> viewHolderType;

    public EventHook(@NonNull Class<VH> viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    /**
     * Returns null by default, meaning there is no single view. Override this, findViews, or both.
     */
    @Nullable public View findView(@NonNull VH viewHolder) {
        return null;
    }

    @Nullable public List<? extends View> findViews(@NonNull VH viewHolder) {
        return null;
    }

    /**
     * @param view       Bound view.
     * @param viewHolder The ViewHolder.
     */
    public abstract void onBind(@NonNull View view, @NonNull VH viewHolder, @NonNull CementAdapter adapter);
}
