package com.ixvora.student.utils;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Small helpers the course outline screen uses: sizes, the double-tap guard, the network state and
 * list bounds.
 */
public class CommonUtils {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /** True for a second tap on the same view within half a second. */
    public static boolean isFastDoubleClick(View view) {
        return AppUtils.isDoubleClick(view);
    }

    public static boolean isNetworkConnected() {
        return AppUtils.isNetworkConnected();
    }

    public static boolean isOutOfBounds(List<?> list, int position) {
        return AppUtils.isIndexOutOfRange(list, position);
    }
}
