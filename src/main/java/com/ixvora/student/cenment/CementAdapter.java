/*
 * Keeps two lists: items, which the caller sets, and shownModels, which is what RecyclerView sees.
 * notifyDataChanged rebuilds shownModels as the header, if any, followed by either the empty item
 * (when items is empty and one is set) or all items, then signals a full data change. Changing the
 * header or the empty item, or calling toItems, rebuilds at once. clear and showEmptyView only
 * change items and need refresh before they show. View types come from each model's layout; the
 * first shown model of a type builds its holder, and the click listener and event hooks are wired
 * once per holder.
 */
package com.ixvora.student.cenment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvora.student.cenment.hook.EventHook;
import com.ixvora.student.cenment.hook.EventHookBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over {@link CementModel}s: an optional header, the items, and an empty item
 * shown in their place while there are none.
 */
public class CementAdapter extends RecyclerView.Adapter<CementViewHolder> {

    public interface ViewHolderCreator<VH extends CementViewHolder> {
        @NonNull VH create(@NonNull View view);
    }

    public interface OnItemClickListener {
        void onClick(@NonNull View view, @NonNull CementViewHolder viewHolder, int adapterPosition, @NonNull CementModel<?> model);
    }

    private final List<CementModel<?>> items = new ArrayList<>();
    /**
     * Positions, view types and the item count all come from this list, so changes to items are
     * not seen until it is rebuilt.
     */
    private final List<CementModel<?>> shownModels = new ArrayList<>();
    @Nullable private CementModel<?> header;
    @Nullable private CementModel<?> emptyItem;
    @Nullable private OnItemClickListener onItemClickListener;
    /**
     * bind is called once for each new holder in onCreateViewHolder.
     */
    private final EventHookBinder<CementViewHolder> eventHookBinder = new EventHookBinder<>(this);

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressWarnings("unchecked")
    public <VH extends CementViewHolder> void addHook(@NonNull EventHook<VH> hook) {
        eventHookBinder.addHook((EventHook<CementViewHolder>) hook);
    }

    public void addHeader(@NonNull CementModel<?> header) {
        this.header = header;
        notifyDataChanged();
    }

    public void removeHeader() {
        header = null;
        notifyDataChanged();
    }

    public void addEmptyItem(@NonNull CementModel<?> emptyItem) {
        this.emptyItem = emptyItem;
        notifyDataChanged();
    }

    public void setEmptyItem(@NonNull CementModel<?> emptyItem) {
        addEmptyItem(emptyItem);
    }

    /**
     * Drops the items so that the empty item shows on the next refresh.
     */
    public void showEmptyView() {
        // Same effect as clear. Neither one rebuilds, so the empty item appears only after refresh
        // or another rebuilding call.
        items.clear();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void clear() {
        items.clear();
    }

    public void toItems(@NonNull Collection<? extends CementModel<?>> models) {
        items.clear();
        items.addAll(models);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        shownModels.clear();
        if (header != null) {
            shownModels.add(header);
        }
        // Example: with a header, no items and an empty item set, there are 2 rows, the header at
        // 0 and the empty item at 1. With no empty item set, an empty list shows only the header.
        if (items.isEmpty() && emptyItem != null) {
            shownModels.add(emptyItem);
        } else {
            shownModels.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Nullable
    public CementModel<?> getModel(int position) {
        // Out-of-range positions, including NO_POSITION (-1) from a holder being removed, give
        // null instead of throwing.
        return position >= 0 && position < shownModels.size() ? shownModels.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout ids, so all models sharing a layout get holders built by whichever
        // of them is found first.
        return shownModels.get(position).getViewType();
    }

    @NonNull
    @Override
    public CementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first shown model with this type supplies the layout and the holder creator. If no
        // shown model has the type, IllegalStateException is thrown.
        for (CementModel<?> model : shownModels) {
            if (model.getViewType() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(model.getLayoutRes(), parent, false);
                final CementViewHolder holder = model.getViewHolderCreator().create(view);
                // The listener is set once per holder and looks up the model at click time, so a
                // recycled holder reports the row it currently shows. A click without a valid
                // position finds no model and is dropped.
                view.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    CementModel<?> clicked = getModel(position);
                    if (onItemClickListener != null && clicked != null) {
                        onItemClickListener.onClick(v, holder, position, clicked);
                    }
                });
                eventHookBinder.bind(holder);
                return holder;
            }
        }
        throw new IllegalStateException("no model for view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CementViewHolder holder, int position) {
        // The raw type lets bindData take the holder without knowing the model's holder type. The
        // model is stored on the holder before binding.
        CementModel model = shownModels.get(position);
        holder.model = model;
        model.bindData(holder);
    }

    @Override
    public int getItemCount() {
        // Counts the header and the empty item along with the items.
        return shownModels.size();
    }
}
