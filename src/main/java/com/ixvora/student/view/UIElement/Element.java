package com.ixvora.student.view.UIElement;

import android.content.Context;
import android.view.View;

/**
 * One part of a screen built around a view. Its ElementManager hands on the host's lifecycle:
 * onCreate once, then onResume and onPause.
 */
public class Element {
    private final View view;

    public Element(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    protected void onCreate() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }
}
