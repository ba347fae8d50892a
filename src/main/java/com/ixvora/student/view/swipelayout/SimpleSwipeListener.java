package com.ixvora.student.view.swipelayout;

/**
 * Swipe listener with empty callbacks, for callers that need only some of them.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener
{
    @Override
    public void onOpen(SwipeLayout layout)
    {
    }

    @Override
    public void onClose(SwipeLayout layout)
    {
    }
}
