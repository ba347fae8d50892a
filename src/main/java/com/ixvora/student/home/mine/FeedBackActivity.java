/*
 * Hosts a Weex page. onCreate creates a WXSDKInstance, registers the activity as its render
 * listener, and starts an asynchronous render of the bundle URL passed in the "bundleUrl" intent
 * extra. When Weex has built its root view, onViewCreated installs that view as the activity's
 * content. The lifecycle callbacks forward resume, pause, stop and destroy to the instance so the
 * rendered page follows the activity.
 */
package com.ixvora.student.home.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class FeedBackActivity extends BaseActivity implements  IWXRenderListener {
    /**
     * Created in onCreate; apart from that, the lifecycle methods below are its only users.
     */
    private WXSDKInstance weexInstance;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weexInstance = new WXSDKInstance(this);
        weexInstance.registerRenderListener(this);
        String bundleUrl = getIntent().getStringExtra("bundleUrl");
        // APPEND_ASYNC renders in the background, so nothing rendered is visible until
        // onViewCreated is called back.
        weexInstance.renderByUrl("意见反馈", bundleUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces the activity's current content with the Weex root view.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(weexInstance != null){
            weexInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(weexInstance != null){
            weexInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(weexInstance != null){
            weexInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(weexInstance != null){
            weexInstance.onActivityDestroy();
        }

    }
}
