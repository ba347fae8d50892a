/*
 * Keeps the event hooks of one adapter. For each view holder passed to bind, it runs every hook
 * whose holder type matches, binding the single view and each listed view the hook finds. All
 * hooks must be added before the first view is bound, because addHook throws after that.
 */
package com.ixvora.student.cenment.hook;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EventHookBinder<VH extends CementViewHolder> {
    private final List<EventHook<VH>> hooks = new ArrayList<>();
    @NonNull private final CementAdapter adapter;

    /**
     * Set only once a hook has bound a non-null view, so bind calls that found no views still let
     * hooks be added.
     */
    private boolean bound = false;

    public EventHookBinder(@NonNull CementAdapter adapter) {
        this.adapter = adapter;
    }

    public void addHook(@NonNull EventHook<VH> hook) {
        if (bound) {
            throw new IllegalStateException("can not add event hook after bind");
        }
        hooks.add(hook);
    }

    public void bind(@NonNull CementViewHolder viewHolder) {
        for (EventHook<VH> eventHook : hooks) {
            // The hook is skipped unless the holder is an instance of its type, so the cast below
            // cannot fail.
            if (eventHook.viewHolderType.isInstance(viewHolder)) {
                final VH vh = eventHook.viewHolderType.cast(viewHolder);
                final View view = eventHook.findView(vh);
                if (view != null) {
                    bindView(eventHook, vh, view);
                }
                // A hook may return both a single view and a list, and each is bound, so a view
                // found both ways gets onBind twice.
                final List<? extends View> views = eventHook.findViews(vh);
                if (views != null) {
                    for (View v : views) {
                        bindView(eventHook, vh, v);
                    }
                }
            }
        }
    }

    /**
     * This null check also skips null entries in a findViews list.
     */
    private void bindView(@NonNull EventHook<VH> eventHook, @NonNull VH viewHolder, @Nullable View view) {
        if (view == null) {
            return;
        }
        eventHook.onBind(view, viewHolder, adapter);
        bound = true;
    }
}
