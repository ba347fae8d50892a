/*
 * A text view that draws its count on a red GradientDrawable it owns and restyles in place.
 * Chained setters set the shape, the size in dp, the text size in sp and the count, each returning
 * the view.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A red count badge. Shape 1 is a circle; any other shape is a rounded rectangle whose corner
 * radius is the shape number in dp.
 */
public class BadgeView extends AppCompatTextView {
    public static final int SHAPE_CIRCLE = 1;
    /**
     * One drawable for the view's whole life; setShape changes it and sets it as the background
     * again.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        setBackground(background);
    }

    /**
     * Converts dp to px with the screen density and truncates: 9 dp is 18 px at density 2.0 and 13
     * px at density 1.5 (13.5 cut down).
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BadgeView setShape(int shape) {
        if (shape == SHAPE_CIRCLE) {
            background.setShape(GradientDrawable.OVAL);
        } else {
            background.setShape(GradientDrawable.RECTANGLE);
            // For example shape 4 gives a rectangle with 4 dp corners, and shape 0 gives square
            // corners.
            background.setCornerRadius(dp(shape));
        }
        setBackground(background);
        return this;
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Existing layout params, present once the view sits in a parent, are changed in place so
        // their parent-specific type is kept; otherwise plain ViewGroup params are set.
        if (params != null) {
            params.width = dp(widthDp);
            params.height = dp(heightDp);
            setLayoutParams(params);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(dp(widthDp), dp(heightDp)));
        }
        return this;
    }

    public BadgeView setTextSize(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        setText(String.valueOf(count));
        return this;
    }

    public BadgeView setBadgeCount(String count) {
        setText(count);
        return this;
    }
}
