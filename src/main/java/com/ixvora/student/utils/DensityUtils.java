/*
 * Converts dp and sp to whole pixels with the context's display metrics, truncating any fraction.
 * dp2px is an alias of dpToPx, and sp also follows the user's font scale.
 */
package com.ixvora.student.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels on the context's display.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
