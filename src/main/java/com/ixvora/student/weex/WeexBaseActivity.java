/*
 * Base activity for pages whose content is a Weex bundle loaded from a URL. onCreate binds a
 * container and an error view and creates a WXSDKInstance that reports render events back to this
 * activity. Subclasses call reload, which shows loading, and then renderUrl or
 * renderUrlWithParams, which add bundleUrl, K_ENV and K_SID to the options. The rendered view is
 * added to the container when created. A successful render hides both loading and the error view.
 * A render exception shows the error view, whose button calls reload again. Activity lifecycle,
 * permission and activity results are forwarded to the instance.
 */
package com.ixvora.student.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.utils.AppPrefs;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexBaseActivity extends BaseActivity implements IWXRenderListener {

    /**
     * Replaced with a fresh instance whenever renderByUrl throws, so callers should not keep their
     * own reference to it.
     */
    protected WXSDKInstance wxInstance;
    private FrameLayout container;
    private LinearLayout errorView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = (FrameLayout) findViewById(R.id.fl_container);
        errorView = (LinearLayout) findViewById(R.id.ll_net_error);
        // The reload button lives inside the error view and routes through onClick to reload.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        initWxInstance();
    }

    private void initWxInstance() {
        wxInstance =new WXSDKInstance(this);
        wxInstance.registerRenderListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex;
    }

    @Override
    public void showLoading() {
        errorView.setVisibility(View.GONE);
        super.showLoading();
    }

    public void renderUrl(String url) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        options.put("K_ENV", BaseApplication.getBaseInstance().getBuildConfigEnv());
        options.put("K_SID",AppPrefs.getSid());
        try {
            // APPEND_ASYNC renders asynchronously; the outcome arrives through onViewCreated,
            // onRenderSuccess or onException, not through this call.
            wxInstance.renderByUrl("Ixleria", url, options, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            // A synchronous failure leaves the instance unusable, so a new one is created and the
            // error view is shown until the user retries.
            initWxInstance();
            // Calls BaseActivity's hideLoading directly, skipping any subclass override, whereas
            // renderUrlWithParams calls hideLoading normally.
            super.hideLoading();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void renderUrlWithParams(String url, Map<String, Object> options) {
        // Writes into the caller's map, so keys named bundleUrl, K_ENV or K_SID passed in by the
        // caller are overwritten.
        options.put("bundleUrl", url);
        options.put("K_ENV", BaseApplication.getBaseInstance().getBuildConfigEnv());
        options.put("K_SID",AppPrefs.getSid());
        try {
            wxInstance.renderByUrl("Ixleria", url, options, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            initWxInstance();
            hideLoading();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows loading; subclasses override it, call super, then render their own URL.
     */
    public void reload() {
        showLoading();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_reload: {
                reload();
                break;
            }
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Each view the SDK creates is appended to the container; nothing here clears the
        // container first.
        container.addView(view);
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        errorView.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        hideLoading();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wxInstance != null) {
            wxInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wxInstance != null) {
            wxInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wxInstance != null) {
            wxInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wxInstance) {
            wxInstance.onActivityDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The Weex instance sees permission results before the base activity does.
        if (wxInstance != null) {
            wxInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (wxInstance!=null) {
            wxInstance.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
