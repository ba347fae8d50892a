/*
 * Used by a RecyclerSwipeAdapter. bind is called for each row shown; it tags the row's SwipeLayout
 * with the row position and sets its open state from openPositions. A listener on each layout
 * keeps openPositions in step as rows open and close by swipe, and closeItem and closeAllItems
 * animate shown layouts shut.
 */
package com.ixvora.student.view.swipelayout;

import android.view.View;

import com.ixvora.student.view.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which adapter positions have their swipe row open, so recycled rows show the right state,
 * and closes rows on request.
 */
public class SwipeItemManager
{

    private final RecyclerSwipeAdapter adapter;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemManager(RecyclerSwipeAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void bind(View itemView, int position)
    {
        SwipeLayout swipeLayout = itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (swipeLayout == null) {
            return;
        }
        // The tag is set just after this check, so the listener is added only on a layout's first
        // bind, not each time the layout is reused.
        if (swipeLayout.getTag() == null) {
            swipeLayout.addSwipeListener(new PositionListener());
        }
        swipeLayout.setTag(position);
        shownLayouts.add(swipeLayout);
        // Recycled rows take the stored state with no slide and no listener calls.
        swipeLayout.setOpenWithoutAnimation(openPositions.contains(position));
    }

    public boolean isOpen(int position)
    {
        return openPositions.contains(position);
    }

    public void closeItem(int position)
    {
        openPositions.remove(position);
        for (SwipeLayout layout : shownLayouts) {
            // The tag is the Integer set in bind, so it is compared as an object.
            if (Integer.valueOf(position).equals(layout.getTag())) {
                layout.close();
            }
        }
    }

    public void closeAllItems()
    {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    public void removeShownLayouts(SwipeLayout layout)
    {
        shownLayouts.remove(layout);
    }

    /** Forgets the open rows without a slide, for data that no longer matches the positions. */
    public void reset()
    {
        openPositions.clear();
    }

    private class PositionListener extends SimpleSwipeListener
    {
        @Override
        public void onOpen(SwipeLayout layout)
        {
            openPositions.add((Integer) layout.getTag());
        }

        @Override
        public void onClose(SwipeLayout layout)
        {
            openPositions.remove(layout.getTag());
        }
    }
}
