/*
 * Builds the teacher video area from a container, a no-class status block and an animated loading
 * image, and releases the shared VideoManager when it is removed from the window. initView loads
 * an APNG into the loading image and gives it a click handler that starts the animation. A Handler
 * then posts a click on that image 100 ms later, so the animation starts without the user touching
 * it.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrenor.core.IApolloVideoSdk;
import com.github.lorronix.apngview.ApngDrawable;
import com.github.lorronix.apngview.imageloader.ApngImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import module.classroom.sxclive.R;
import module.classroom.sxclive.video.VideoManager;

public class RelativeLayoutTeacherVideo extends RelativeLayout {
    private IApolloVideoSdk.CLIENT_ROLE clientRole = IApolloVideoSdk.CLIENT_ROLE.AUDIENCE;
    private View rootView;
    private ImageView loadingView;
    private LinearLayout noClassStatus;
    private RelativeLayout container;

    public RelativeLayoutTeacherVideo(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public RelativeLayoutTeacherVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutTeacherVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context) {

        rootView = inflate(context, R.layout.layout_teatcher_video, this);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_teacher_video);
        noClassStatus = (LinearLayout) rootView.findViewById(R.id.ll_noclass_status);
        loadingView = (ImageView) rootView.findViewById(R.id.iv_class_loading);
        ApngImageLoader.getSharedLoader().displayImage("assets://apng/loading_small_ball.png", loadingView);
        // A second click while the drawable is running does not restart it. When the view holds no
        // APNG drawable, the handler returns early and does nothing.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ApngDrawable apngDrawable = ApngDrawable.getFromView(v);
                if (apngDrawable == null) {
                    return;
                }
                if (!apngDrawable.isRunning()) {
                    // Integer.MAX_VALUE - 100 is a very large play count, so the loop in effect
                    // keeps running while the screen is up.
                    apngDrawable.setNumPlays(Integer.MAX_VALUE - 100);//图片的循环次数
                    apngDrawable.start();
                }
                loadingView.clearFocus();
            }
        });         //延迟100ms
        // The posted click runs on the looper of the thread that built the view, after the
        // constructor has returned. If the drawable is not set by then, the click handler returns
        // without starting anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.performClick();
            }
        },100);
    }

    /**
     * Releases the same VideoManager singleton the classmate view uses.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoManager.getInstance().release();
    }

}
