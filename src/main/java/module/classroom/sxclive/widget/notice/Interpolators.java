package module.classroom.sxclive.widget.notice;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * The easing shared by the snack's show and hide animations.
 */
class Interpolators {
    static final Interpolator interpolator = new FastOutSlowInInterpolator();
}
