/*
 * Holds a fixed list of elements and forwards onCreate, onResume and onPause to each one in list
 * order; the host calls these at its own lifecycle points, onCreate first.
 */
package com.ixvora.student.view.UIElement;

import android.content.Context;

import java.util.List;

/**
 * Hands a host's lifecycle on to its elements, in list order.
 */
public class ElementManager {
    private final Context context;
    private final List<Element> elements;

    public ElementManager(Context context, List<Element> elements) {
        this.context = context;
        this.elements = elements;
    }

    public void onCreate() {
        for (Element element : elements) {
            element.onCreate();
        }
    }

    public void onResume() {
        for (Element element : elements) {
            element.onResume();
        }
    }

    public void onPause() {
        for (Element element : elements) {
            element.onPause();
        }
    }
}
