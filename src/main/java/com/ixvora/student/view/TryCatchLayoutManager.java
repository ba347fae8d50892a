package com.ixvora.student.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical list layout that survives a data change racing a layout pass: the pass is dropped and
 * the next one lays out the new data.
 */
public class TryCatchLayoutManager extends LinearLayoutManager {

    public TryCatchLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TryCatchLayoutManager", "layout skipped", e);
        }
    }
}
