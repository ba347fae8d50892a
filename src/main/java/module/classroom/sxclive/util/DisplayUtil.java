package module.classroom.sxclive.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * Rounds to the nearest pixel: 12dp at density 3 gives 36.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
