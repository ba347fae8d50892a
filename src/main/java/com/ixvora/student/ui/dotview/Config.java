/*
 * Declares the size, state and drawing calls of an element drawn on a Canvas: desired and current
 * size, state updates and maximum bounds.
 */
package com.ixvora.student.ui.dotview;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

public interface Config {

    int getDesiredHeight();

    int getDesiredWidth();

    int getHeight();

    int getWidth();

    boolean setState(int[] stateSet);

    void draw(@NonNull Canvas canvas);

    void setMaxHeight(int maxHeight);

    void setMaxWidth(int maxWidth);
}
