/*
 * Holds a palette: a width and height from the constructor and twelve opaque color ints that the
 * constructor fills in through initColors, so colors is ready once the object exists.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {

    public List<Integer> colors;
    public int width;
    public int height;

    public ColorPalette(int width, int height) {
        this.width = width;
        this.height = height;

        initColors();
    }

    /**
     * Each call builds a new list rather than clearing the old one, and parseColor turns each
     * #RRGGBB string into an int with full alpha.
     */
    public void initColors() {
        colors = new ArrayList<>();
        colors.add(Color.parseColor("#FFFFFF"));
        colors.add(Color.parseColor("#9B9B9B"));
        colors.add(Color.parseColor("#2E3037"));
        colors.add(Color.parseColor("#000000"));
        colors.add(Color.parseColor("#FB2800"));
        colors.add(Color.parseColor("#FB6E00"));
        colors.add(Color.parseColor("#FED500"));
        colors.add(Color.parseColor("#96CE3A"));
        colors.add(Color.parseColor("#2CD7D1"));
        colors.add(Color.parseColor("#1A95F4"));
        colors.add(Color.parseColor("#8B6AC4"));
        colors.add(Color.parseColor("#FC9A9D"));
    }
}
