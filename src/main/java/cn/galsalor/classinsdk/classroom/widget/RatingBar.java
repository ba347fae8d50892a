/*
 * Horizontal LinearLayout holding five ImageView stars built in the constructor, each with its own
 * StarClickListener. setStar computes the stored rating, gives every star a fresh copy of the
 * fill, half or empty drawable, and then notifies the OnRatingChangeListener if one is set. The
 * constructor calls setStar(0) before any listener can be registered.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galsalor.classinsdk.R;

/**
 * 星级评分条：一排星星，点击星星设定评分（StarClickListener），也可用 setStar 设定.
 */
public class RatingBar extends LinearLayout {

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float star);
    }

    private static final int STAR_COUNT = 5;

    boolean clickable = true;
    float starRating;
    StepSize stepSize = StepSize.Full;
    Drawable starEmptyDrawable;
    Drawable starHalfDrawable;
    Drawable starFillDrawable;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        starEmptyDrawable = context.getDrawable(R.drawable.class_room_star_empty);
        starHalfDrawable = context.getDrawable(R.drawable.class_room_star_half);
        starFillDrawable = context.getDrawable(R.drawable.class_room_star_fill);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(padding, padding, padding, padding);
            star.setOnClickListener(new StarClickListener(this, star));
            addView(star, new LayoutParams(size, size));
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public float getRating() {
        return starRating;
    }

    /**
     * Fills whole stars up to the rating and, with a fraction and half steps, one half star; with
     * full steps a fraction is dropped. The rating is kept between 0 and the star count.
     */
    public void setStar(float rating) {
        int whole = (int) rating;
        float fraction = rating - whole;
        if (stepSize == StepSize.Full) {
            fraction = 0;
        }
        // With half steps, rating 3.7 gives whole 3 and fraction 0.7, so the stored rating is 3.5:
        // stars 0-2 fill, star 3 is half and star 4 empty; with the default full steps it becomes
        // 3.
        starRating = Math.max(0, Math.min(STAR_COUNT, whole + (fraction > 0 ? 0.5F : 0)));
        for (int i = 0; i < getChildCount(); i++) {
            // Each star gets a new Drawable from the shared constant state, so the stars never
            // share one Drawable instance's state or bounds.
            Drawable drawable = i < whole ? starFillDrawable : (i == whole && fraction > 0 ? starHalfDrawable : starEmptyDrawable);
            ((ImageView) getChildAt(i)).setImageDrawable(drawable.getConstantState().newDrawable());
        }
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChanged(starRating);
        }
    }
}
