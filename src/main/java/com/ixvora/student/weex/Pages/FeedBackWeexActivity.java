/*
 * Feedback page rendered by Weex, with its own title bar, a back button and an optional "my
 * feedback" button. onCreate binds the views, reads the URL and title from the launching Intent,
 * and falls back to the feedback URL stored in AppPrefs. In that fallback case it also shows the
 * button that opens MyFeedBackActivity. It then subscribes to the RxBus so the page can be closed
 * from elsewhere, and calls reload. reload shows loading through the base class, then renders the
 * URL with device model, OS version and channel options.
 */
package com.ixvora.student.weex.Pages;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.statusbar.ImmersionBar;
import com.ixvora.student.weex.WeexBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class FeedBackWeexActivity extends WeexBaseActivity implements BaseView {

    private String url;
    private String title;
    private TextView titleText;
    private RelativeLayout titleBar;
    private FrameLayout myFeedbackButton;
    private FrameLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top);
        // Lets ImmersionBar adjust the title bar for the immersive status bar.
        ImmersionBar.setTitleBar(this, titleBar);
        titleText = (TextView) findViewById(R.id.tv_title);
        myFeedbackButton = (FrameLayout) findViewById(R.id.fl_my_feedback);
        backButton = (FrameLayout) findViewById(R.id.fl_back);
        backButton.setOnClickListener(this);
        // Both extras are optional; a missing k_title keeps the layout's default title text.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("k_url");
            title = getIntent().getStringExtra("k_title");
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Without a k_url the page shows the general feedback bundle and offers the "my feedback"
        // entry; with an explicit URL that entry is hidden.
        if (TextUtils.isEmpty(url)) {
            url = AppPrefs.getWeexFeedback();
            myFeedbackButton.setVisibility(View.VISIBLE);
            myFeedbackButton.setOnClickListener(this);
        } else {
            myFeedbackButton.setVisibility(View.GONE);
        }
        // This private initWxInstance only sets up the bus subscription; the Weex instance itself
        // was already created by the base class during super.onCreate, so reload can render right
        // away.
        initWxInstance();
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Presenter messages are not used by this page and are ignored.
     */
    @Override
    public void handleMessage(Message2 message) {

    }

    @Override
    public void reload() {
        // super.reload shows the loading view and hides the error view before rendering starts.
        super.reload();
        Map<String, Object> options = new HashMap<>();
        options.put("K_DEVICE_INFO", DeviceInfoUtils.getDeviceModel());
        // K_SYS_VERSION joins device type and OS version with an underscore, as
        // "<type>_<version>".
        options.put("K_SYS_VERSION", DeviceInfoUtils.getDeviceType() + "_" + DeviceInfoUtils.getOsVersion());
        options.put("K_APP_CHANNEL", DeviceInfoUtils.getChannel());
        // renderUrlWithParams adds bundleUrl, K_ENV and K_SID into this same map before rendering.
        renderUrlWithParams(url, options);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The base handler turns a tap on the error view's reload button into reload.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fl_back:
                AppUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.fl_my_feedback:
                // Control falls through into default, which only breaks.
                getCommonPperation().startActivity(MyFeedBackActivity.class);
            default:
                break;
        }
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }

    // Closes this page when message 20022 is posted on the bus
    private void initWxInstance() {
        // Any exception while subscribing is swallowed, so the page still renders, just without
        // the remote close hook.
        try {
            RxBus.getInstance().observe(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // The subscription is handed to the base activity's addSubscrebe as soon as it
                    // is made.
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) throws Exception {
                    if (message.what == 20022) {
                        finish();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex_feedback;
    }
}
