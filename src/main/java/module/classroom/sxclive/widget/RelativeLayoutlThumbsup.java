/*
 * Shows a like button with a remaining-likes counter, counts taps down and announces each tap on
 * EventBus. The layout depends on WheatType: UnConnect shows the counter and the top label, while
 * Connect shows the centre label and stops clicks. initView inflates the layout, applies the
 * static mode, calls consumeThumb once and plays a pulse. On each finger lift the touch listener
 * calls consumeThumb and posts a ThumbsUpEvent. While attached, the view is registered on EventBus
 * and changes layout when a WheatType is posted.
 */
package module.classroom.sxclive.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import module.classroom.sxclive.R;
import module.classroom.sxclive.event.ThumbsUpEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点赞
 */
public class RelativeLayoutlThumbsup extends RelativeLayout {
    /**
     * Stays null until the first consumeThumb, which seeds it from the counter text.
     */
    private AtomicInteger counter = null;
    private Context context;
    private View rootView;
    /**
     * Static, so every instance shares it and reads it at construction. setLayoutType and the
     * EventBus handler change only the views, while consumeThumb's Connect check reads this field.
     */
    public static WheatType wheatType = WheatType.UnConnect;
    private TextView describeStatus, thumbsNums, centerThumbsUp, topThumbsUp;
    private RelativeLayout thumbsContainer;
    /**
     * Holds the value getAndDecrement last returned, which is the count before the decrement and
     * the number shown.
     */
    private int remaining;

    public enum WheatType {
        Connect, UnConnect
    }

    public RelativeLayoutlThumbsup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    public RelativeLayoutlThumbsup(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public RelativeLayoutlThumbsup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null, 0, 0);
    }

    /**
     * Connect swaps the background, sets a status text saying the user cannot like themselves and
     * makes the container unclickable; UnConnect changes only which labels are visible.
     */
    public void setLayoutType(WheatType wheatType) {
        if (wheatType == WheatType.UnConnect) {
            topThumbsUp.setVisibility(VISIBLE);
            thumbsNums.setVisibility(VISIBLE);
            centerThumbsUp.setVisibility(GONE);
        } else {
            centerThumbsUp.setVisibility(VISIBLE);
            thumbsNums.setVisibility(GONE);
            topThumbsUp.setVisibility(GONE);
            thumbsContainer.setBackgroundResource(R.drawable.raise_hands_fail_shap_bg);
            describeStatus.setText("不可以给自己点赞奥");
            describeStatus.setTextColor(Color.parseColor("#fff2f2f8"));
            thumbsContainer.setClickable(false);
        }
    }

    public void initView(Context context) {
        rootView = inflate(context, R.layout.layout_thumbs_up, this);
        thumbsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_layout_thumbs_up);
        describeStatus = (TextView) rootView.findViewById(R.id.tv_describe_statue);
        thumbsNums = (TextView) rootView.findViewById(R.id.tv_thumbs_nums);
        centerThumbsUp = (TextView) rootView.findViewById(R.id.tv_center_thumbs_up);
        topThumbsUp = (TextView) rootView.findViewById(R.id.tv_top_thumbs_up);
        //为该控件添加触摸事件监听器
        thumbsContainer.setOnTouchListener(touchListener);
        setLayoutType(wheatType);
        // This first call seeds the counter and shows the starting number without any tap.
        consumeThumb();

        //点赞放大效果
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator imgAnimatorX = ObjectAnimator.ofFloat(thumbsContainer, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator imgAnimatorY = ObjectAnimator.ofFloat(thumbsContainer, "scaleY", 1f, 1.1f, 1f);
        ObjectAnimator statueAnimatorX = ObjectAnimator.ofFloat(describeStatus, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator statueAnimatorY = ObjectAnimator.ofFloat(describeStatus, "scaleY", 1f, 1.1f, 1f);
        // The pulse runs once, at construction, and not on each tap.
        set.setDuration(1000);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(imgAnimatorX).with(imgAnimatorY).with(statueAnimatorX).with(statueAnimatorY);
        set.start();
    }

    /**
     * With a counter text of 3, the call from initView gets 3 and shows 3, leaving the counter at
     * 2. Taps then show 2, 1 and 0, and at 0 the button is disabled and its status text changed.
     */
    public void consumeThumb() {
        // In Connect mode nothing is counted or redrawn.
        if (wheatType == WheatType.Connect) return;
        if(remaining < -1) return;
        // The counter text has to parse as an int here, or parseInt throws NumberFormatException.
        if (counter == null) {
            int number = Integer.parseInt(thumbsNums.getText().toString());
            counter = new AtomicInteger(number);
        }
        if (counter != null) {
            remaining = counter.getAndDecrement();    //为AtomicInteger做减1运算
        }

        // Negative values are not shown, so the text stays at 0 once the likes are used up.
        if (remaining > -1) {
            if (remaining == 0) {
                thumbsContainer.setEnabled(false);
                describeStatus.setText("点赞次数已用完");
            }
            thumbsNums.setText(Integer.toString(remaining));

        }
    }

    /**
     * 触摸监听器
     **/
    public OnTouchListener touchListener = new OnTouchListener() {
        //重写触摸事件处理回调函数
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP counts a like. Returning false leaves the event to the container's
            // own handling, so ACTION_UP reaches this listener only if that handling took the
            // ACTION_DOWN, as a clickable view does.
            switch (event.getAction()) {  //判断具体的触摸事件
                case MotionEvent.ACTION_UP:  //手指离开屏幕的事件
                    consumeThumb();
                    EventBus.getDefault().post(new ThumbsUpEvent());
                    break;
            }
            return false;
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps EventBus from delivering to a
        // detached view; register needs at least one @Subscribe method in the class.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any WheatType posted on EventBus arrives here on the main thread, where setLayoutType may
     * touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WheatType wheatType) {
        setLayoutType(wheatType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
