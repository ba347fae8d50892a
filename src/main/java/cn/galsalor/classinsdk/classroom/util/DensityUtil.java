/*
 * Each of the five public methods gives the same dp-to-pixel result; every alias simply delegates
 * to dip2Px.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.content.Context;

/**
 * dp 转 px。各处代码以不同名字调用同一换算，这里都给出。
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
     */
    public static int dip2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel only for non-negative
        // results; a negative dp is truncated toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2Px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2Px(context, dp);
    }
}
