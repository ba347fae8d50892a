/*
 * Shows a web page in an X5 WebView under an optional native top bar and connects that page to
 * native features. URLs come in through loadUrl or through page navigation. CustomWebViewClient
 * sends payment, dial, login and group-link URLs out of the WebView, and syncCookies adds sid and
 * deviceId cookies only for URLs that ServerConfig counts as the app's own. Pages call native code
 * through JsInterface, which is registered as AndroidInterface, and every bridge method with a
 * body first checks ownPage; ownPage is recomputed on each page start and each loadUrl. File
 * uploads pass from CustomChromeClient through ChoosePictureDialog, a permission request and
 * PictureSelector to onActivityResult, which hands the chosen files to the pending upload
 * callback. WeChat payment goes from toPay to the presenter, then into handleMessage, and its
 * outcome arrives as an RxBus string in subscribeEvents.
 */
package com.ixvora.student.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramevel.snslib.util.BitmapDecoder;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.K12App;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.JSModel;
import com.ixvora.student.model.User;
import com.ixvora.student.share.ShareActivity;
import com.ixvora.student.ui.ChoosePictureDialog;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.user.model.WxPayParams;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.ShareUtils;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.DeviceIdUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.ImageSaver;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.GeometryUtils;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ActivityUtils;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.statusbar.ImmersionBar;
import com.ixvora.student.utils.statusbar.StatusBarUtil;
import com.ixvora.student.webview.model.ToolbarParam;
import com.ixvora.student.webview.model.UrlParam;
import com.ixvora.student.webview.model.WebPayParam;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WebViewActivity extends BaseActivity implements View.OnKeyListener, BaseView {
    private String logTag = "WebView";
    private WebView webView;
    /**
     * URL from the intent extra intent_key_url. On recreation it is replaced by the URL saved in
     * onSaveInstanceState, and it is loaded once in onCreate.
     */
    private String url;
    /**
     * Last URL that loadUrl handed to the WebView or that shouldOverrideUrlLoading let through.
     * onActivityResult loads it again when login returns result code 10003. Login-prefix URLs
     * never set it, so the page shown before login is the one restored.
     */
    private String currentUrl;
    /** Whether the page shown is on the app's own host: only such a page may use the bridge. */
    private volatile boolean ownPage;
    private WebSettings webSettings;
    private CookieManager cookieManager;
    /**
     * The WebView's default user agent with the app part appended once in initWebView. It is set
     * again before every https navigation.
     */
    private String userAgent;
    private String title;
    /**
     * When true, the back icon shows the close drawable, and back with history finishes the
     * activity instead of going back a page. Every in-page navigation clears it unless
     * isCloseAlways is set.
     */
    private boolean isExam;
    private TextView titleView;
    private TextView subtitleView;
    private FrameLayout backView;
    private FrameLayout shareView;
    private FrameLayout sortView;
    /**
     * Read from the extras with a default of true. It stays false when the intent has no extras at
     * all, because readIntentExtras then returns before setting anything, and that hides the top
     * bar.
     */
    private boolean isShowToolbar;
    private boolean isShowH5Title;
    private boolean isMyOrder;//是否是我的订单详情页面
    private FrameLayout customViewContainer;
    /**
     * Pending single-Uri upload callback from openFileChooser. While it is non-null, further
     * openFileChooser requests are dropped. The code calls it once, with files or with null, and
     * then clears it.
     */
    private ValueCallback uploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser. When picker results come back it takes
     * priority over uploadMessage.
     */
    private ValueCallback uploadMessageAboveL;
    private SeekBar progressBar;
    private ImageView backIcon;
    private LinearLayout netErrorView;
    private PayPresenter presenter;
    private String subtitleUrl;
    /**
     * Next page taken from the WeChat pay parameters in handleMessage. subscribeEvents loads it
     * when the wx_pay_success string arrives.
     */
    private String payNextUrl;
    public RelativeLayout topBar;
    public View statusBarView;
    /**
     * Set only by setBackIcon("close_always") and never cleared in this class. While it is set,
     * navigations no longer reset isExam or the back icon.
     */
    private boolean isCloseAlways = false;

    /**
     * Share button flag from getShareInfo. With the default 1 the button stays hidden;
     * updateShareButton shows it only for 0 together with a matching URL.
     */
    private int showShareIcon = 1;
    private String shareUrl, shareContent, shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so isShowToolbar, which isBlackFont returns,
        // already holds its intent value when the base class runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        initViews();
        //不显示顶栏时，设置沉侵式状态栏
        if (!isShowToolbar) {
            // Without a top bar the status bar is set to white. The statusBarView placeholder is
            // made visible only when StatusBarLightMode reports true.
            StatusBarUtil.setStatusBar(this, Color.WHITE);
            boolean isLightMode = StatusBarUtil.StatusBarLightMode(this, 1);
            if (isLightMode) {
                statusBarView.setVisibility(View.VISIBLE);
            }
        }

        // The presenter is attached before initWebView registers the bridge, so a toPay call from
        // the first page already finds it.
        presenter = new WxPayPresenter();
        presenter.attachView(this);
        initWebView();
        refreshBackIcon(isExam);

        // After recreation the saved URL wins over the intent URL, so the user comes back to the
        // page last shown rather than the start page.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("intent_key_url");
        }
        webView.loadData("", "text/html", "UTF-8");//清空webview历史
        loadUrl(url);

        subscribeEvents();
        // When offline at start, loadUrl has already run, but the error panel covers the WebView.
        // The reload button in onClick is the way back once the network returns.
        if (!AppUtils.isNetworkConnected()) {
            showNetError();
        }
    }

    /**
     * Missing extras leave every field at its Java default: url stays null, so loadUrl does
     * nothing, and isShowToolbar stays false.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        isShowToolbar = bundle.getBoolean("intent_key_is_show_toolbar", true);
        isShowH5Title = bundle.getBoolean("intent_key_is_show_h5_title", false);
        isMyOrder = bundle.getBoolean("intent_key_is_my_order", false);
        url = bundle.getString("intent_key_url");
        title = bundle.getString("intent_key_title");
        isExam = bundle.getBoolean("intent_key_is_exam", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            outState.putString("intent_key_url", webView.getUrl());
        } else {
            outState.putString("intent_key_url", url);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ActivityUtils.needsRestart(this)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes the WebView timers that onPause paused, so page scripts and animations run
            // again while the activity is in front.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    /**
     * Looks views up by id, so the content view must already be set. The title text comes from the
     * intent and may be null. The activity itself is the click listener for reload, back, share
     * and subtitle.
     */
    private void initViews() {
        customViewContainer = findViewById(R.id.framelayout);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        backView = findViewById(R.id.fl_back);
        shareView = findViewById(R.id.fl_share);
        sortView = findViewById(R.id.fl_errorook_sort);
        netErrorView = findViewById(R.id.ll_net_error);
        topBar = findViewById(R.id.rl_top);
        statusBarView = findViewById(R.id.view_web_top_status);

        ImmersionBar.setTitleBar(this, topBar);

        progressBar = findViewById(R.id.sb_loading);
        backIcon = findViewById(R.id.iv_back);
        titleView.setText(title);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);

        // With a toolbar, the status placeholder is hidden. Without one, the bar is hidden and the
        // placeholder is left to the light-mode check in onCreate.
        if (isShowToolbar) {
            statusBarView.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        userAgent = DeviceInfoUtils.appendAppUserAgent(webSettings.getUserAgentString());
        webSettings.setUserAgentString(userAgent);
        // The bridge object is exposed to every page loaded here. The ownPage check at the top of
        // each method is what limits its effect to pages on the app's own host.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidInterface");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());
        webView.setOnKeyListener(this);
        initCookies();
        // Remote content debugging is turned on in every environment except when getBuildConfigEnv
        // returns 3.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv()!= 3){
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Each activity starts with an empty cookie store, and own-host requests then get sid and
     * deviceId from syncCookies. Before API 21, CookieSyncManager has to exist here because
     * syncCookies later calls its sync.
     */
    private void initCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
    }

    /**
     * Decides, per navigation, whether the WebView loads a URL itself or the app acts on it. It
     * also keeps ownPage, the share button and the title in step with the page.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // ownPage is recomputed at every page start, so from this point a bridge call from a
            // page on another host returns without acting.
            ownPage = ServerConfig.getInstance().isOwnUrl(url);
            onPageStarted2(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Also runs for subresource requests, so every own-host request the WebView intercepts
            // gets its sid and deviceId cookies set again. The response itself is left to the
            // default handling.
            syncCookies(url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            syncCookies(url);

            if (url.contains("https://market.m.taobao.com/apps/market/trade/index.html")) {
                String dataUrl = ServerConfig.getInstance().getFreeDataUrl();
                view.loadUrl(dataUrl);
                return true;
            }
            // A login-prefix URL never loads in the WebView. With a stored user, toLogin runs;
            // otherwise LoginActivity opens for request code 10002, and onActivityResult handles
            // its result.
            if (url.startsWith("https://eduhost")) {//进行自动登陆 //判断内部
                logWebDebugInfo(url);
                if (UserStore.hasUser()) {
                    goToLogin();
                } else {
                    getCommonPperation().startActivityForResult(LoginActivity.class, 10002);
                }
                return true;
            }
            currentUrl = url;

            // Payment schemes are passed to an external app. If startActivity throws, the
            // exception is caught, but true is still returned, so the WebView never tries to load
            // the scheme itself.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {//支付宝支付
                try {
                    subtitleView.setVisibility(View.GONE);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return true;
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay")) {
                try {
                    subtitleView.setVisibility(View.GONE);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
            if (url.startsWith("tel:")) {//支持拨打电话
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();//webview重新加载一次，以解决页面上有href="tel:电话"，使webview loading没停止
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
            //支持在线QQ群调用
            if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                openInBrowser(url);
                return true;
            }

            // Any ordinary navigation turns the close icon back into an arrow and clears isExam,
            // unless the page asked for close_always.
            if (!isCloseAlways) {
                //后退icon切换
                isExam = false;
                backIcon.setImageResource(R.drawable.icon_back);
            }
            // Re-sets the app user agent for https navigations. http navigations keep whatever
            // agent is currently set.
            if (url.startsWith("https")) {
                webSettings.setUserAgentString(userAgent);
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            title = view.getTitle();
            if (isShowH5Title && webView != null && !TextUtils.isEmpty(webView.getTitle())) {
                //url直接当标题
                if (webView.getTitle().startsWith("http")) {
                    return;
                }
                //网页无法打开 设置代理地址
                if ("网页无法打开".equals(webView.getTitle())) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    titleView.setText(title);
                }
            }
        }

    }

    /**
     * Handles progress, titles, file choosing and full-screen video for the WebView. It shares the
     * upload callbacks and fileChooserOpened with onActivityResult.
     */
    public class CustomChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            WebViewActivity.this.title = view.getTitle();
            if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                return;
            }

            //url直接当标题
            if (title.startsWith("http")) {
                return;
            }

            if (isShowH5Title) {
                //网页无法打开 设置代理地址
                if ("网页无法打开".equals(title)) {
                    if (!TextUtils.isEmpty(WebViewActivity.this.title)) {
                        titleView.setText(WebViewActivity.this.title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    if (TextUtils.isEmpty(webTitle)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText(webTitle);
                    }
                }
            }
        }

        /**
         * Single-file path. A request made while another is still pending is dropped, and the
         * system picker is limited to images. The result arrives in onActivityResult with request
         * code 1.
         */
        public void startFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (uploadMessage != null) return;
            uploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            startFileChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams filePathParams) {
            uploadMessageAboveL = filePathCallback;
            ChoosePictureDialog dialog = new ChoosePictureDialog(getActivityContext());
            dialog.setOnViewClickListener(new ChoosePictureDialog.Listener() {
                @Override
                public void onFirst() {
                    fileChooserOpened = true;
                    requestGalleryPermission();
                }

                @Override
                public void onSecond() {
                    fileChooserOpened = true;
                    requestCameraPermission();
                }

                @Override
                public void onCancle() {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //取消默认
                    if (!fileChooserOpened) {
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    }
                }
            });
            dialog.show();
            return true;
        }

        /**
         * The view the page asked to show full screen, and its callback. customView is non-null
         * only while such a view is shown.
         */
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible before the null check, so a hide request without a shown
            // view still restores it.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    private void showNetError() {
        // webView is null after onDestroy, so the call does nothing then.
        if (webView == null) return;
        webView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        webView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    private String webTitle;

    /**
     * Empty or null URLs are ignored. Cookies are set before the load. A URL containing the login
     * prefix anywhere opens login with fParam o, where shouldOverrideUrlLoading matches only at
     * the start. Other URLs update currentUrl and ownPage before loading, because onPageStarted
     * fires only later.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        syncCookies(url);
        // 禁用副标题
        subtitleView.setVisibility(View.GONE);
        if (url.contains("https://eduhost")) {
            if (UserStore.hasUser()) {
                goToLogin();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("fParam", "o");
                getCommonPperation().startActivityForResultWithExtras(LoginActivity.class, 10002, bundle);
            }
        } else {
            currentUrl = url;
            ownPage = ServerConfig.getInstance().isOwnUrl(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Acts only on own-host URLs. It sets separate sid and deviceId cookies for that URL, using
     * the stored device id and falling back to DeviceIdUtils when that is empty. It then flushes,
     * or calls CookieSyncManager.sync below API 21.
     */
    private void syncCookies(String url) {
        if (!ServerConfig.getInstance().isOwnUrl(url)) return;
        cookieManager.getCookie(url);
        String deviceId = TextUtils.isEmpty(AppPrefs.getDeviceId()) ? DeviceIdUtils.getDeviceId() : AppPrefs.getDeviceId();
        String sid = AppPrefs.getSid();
        cookieManager.setCookie(url, "sid=" + sid);
        cookieManager.setCookie(url, "deviceId=" + deviceId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @SuppressLint("CheckResult")
    private void requestGalleryPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) throws Exception {
                        addSubscribe(subscription);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                openGallery(granted);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logGalleryError(throwable);
            }
        });
    }

    /**
     * If permission was denied, only a toast appears. If granted, the user can select up to four
     * images, with compression and an in-picker camera button. The result comes back as request
     * code 3.
     */
    private void openGallery(Boolean granted) throws Exception {
        if (!granted) {
            K12App.toast("请在设置中打开权限哦~");
        } else {
            PictureSelector.create(WebViewActivity.this)
                    .openGallery(PictureMimeType.ofImage()).maxSelectNum(4).synOrAsy(true)//同步true或异步false压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.SINGLE-是单选模式，PictureConfig.MULTIPLE-是多选模式
                    .previewImage(true)// 是否可预览图片 默认true
                    .isCamera(true) //显示拍照按钮
                    .compress(true)//是否压缩
                    .forResult(3); //结果回调onActivityResult code
        }
    }

    private static void logGalleryError(Throwable throwable) throws Exception {
        Logger.logInfo("ys", throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) throws Exception {
                        addSubscribe(subscription);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                openCamera(granted);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logCameraError(throwable);
            }
        });
    }

    /**
     * Takes a single photo with free-style crop and compression. It also reports on request code
     * 3, so onActivityResult handles both sources in the same way.
     */
    private void openCamera(Boolean granted) throws Exception {
        if (!granted) {
            K12App.toast("请在设置中打开权限哦~");
        } else {
            PictureSelector.create(WebViewActivity.this)
                    .openCamera(PictureMimeType.ofImage())//单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                    .freeStyleCropEnabled(true) // 是否开启裁剪功能
                    .compress(true)// 是否压缩
                    .forResult(3);//结果回调onActivityResult code
        }
    }

    private static void logCameraError(Throwable throwable) throws Exception {
        Logger.logInfo("ys", throwable.getMessage());
    }

    /**
     * Hides the subtitle for each new page. The share check is posted to the WebView's queue, so
     * it runs on the UI thread after the current callback returns.
     */
    private void onPageStarted2(String url) {
        subtitleView.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.post(() -> updateShareButton(url));
    }

    /**
     * Does nothing until a page has reported shareUrl. Example: after getShareInfo gives
     * showShareIcon 0 and URL U, a page start for exactly U shows the button, and any other URL
     * hides it. This listener replaces the activity listener set in initViews, which has no share
     * branch.
     */
    private void updateShareButton(String url) {
        if (webView != null && !TextUtils.isEmpty(shareUrl)) {
            //show_share_icon 判断是否显示分享按钮
            if (showShareIcon == 0 && shareUrl.equals(url)) {
                shareView.setVisibility(View.VISIBLE);
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareActivity.start(WebViewActivity.this, shareTitle, shareUrl, shareContent);

                    }
                });
            } else {
                shareView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Page JavaScript calls these methods. Several of them move to the UI thread, through
     * runOnUiThread or RxJava's main-thread scheduler, before touching views. Replies to the page
     * call window['ixleriaApp2jsBridge.callback'] with __name, __status and __token fields.
     */
    public class JsInterface {
        Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void lagoutActivity() {
            if (!ownPage) return;
            finish();
        }

        @JavascriptInterface
        public void backtopre() {
            if (!ownPage) return;
            runOnUiThread(() -> handleBack());
        }

        @JavascriptInterface
        public void goFinish() {
            if (!ownPage) return;
            finish();
        }

        @JavascriptInterface
        public void toPay(String payParam) {
            if (!ownPage) return;
            Gson gson = new Gson();
            WebPayParam webPayParam = gson.fromJson(payParam, WebPayParam.class);
            presenter.pay(webPayParam.getCode());
        }

        @JavascriptInterface
        public void goCustomerService() {
        }

        @JavascriptInterface
        @SuppressLint("CheckResult")
        public void webNavEvent(final String str) {
            if (!ownPage) return;

            Observable.create((ObservableOnSubscribe<ToolbarParam>) e -> {
                e.onNext(new Gson().fromJson(str, ToolbarParam.class));
            }).doOnSubscribe(disposable -> {
                addSubscrebe(disposable);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(param -> {
                if (param == null) return;
                topBar.setVisibility(View.VISIBLE);
                statusBarView.setVisibility(View.GONE);
                String slideTitle = param.getSlideTitle();
                webTitle = param.getTitle();
                if (!TextUtils.isEmpty(param.getTitle())){
                    titleView.setText(param.getTitle());
                }
                // Testing the raw text means a payload without the showBack key leaves the back
                // button alone, instead of hiding it based on the field's default. A hidden back
                // button also makes onKey consume every key-down.
                if (str.contains("showBack")) {
                    if (!param.isShowBack()) {
                        backView.setVisibility(View.GONE);
                    }
                }
                if ("app://ixvora_wrong_book_edit".equals(param.getSlideUrl())) {
                    if (slideTitle.contains("showSort")) {
                        sortView.setVisibility(View.VISIBLE);
                        sortView.setOnClickListener(view -> {
                            JSModel jsModel = new JSModel();
                            jsModel.set__name("wrongBookEdit");
                            jsModel.set__token(GeometryUtils.generateUuid());
                            String backJS = new Gson().toJson(jsModel);
                            webView.evaluateJavascript("window['ixleriaApp2jsBridge.trigger'](" + backJS + ")", WebViewActivity::onJsResult);
                        });
                    } else if (slideTitle.contains("hideSort")) {
                        sortView.setVisibility(View.GONE);
                    }
                } else { // 不是错题本

                    if (!TextUtils.isEmpty(slideTitle)) {
                        // 这个位置判断时订单页面时不能显示”订单中心“这个按钮
                        if (isMyOrder && slideTitle.equals("订单中心"))
                            subtitleView.setVisibility(View.GONE); // 不显示
                        else {
                            // 其他页面
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(slideTitle);
                            subtitleUrl = param.getSlideUrl();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void openBySystemBrowser(String dataInfo) {
            if (!ownPage) return;
            JSModel model = new Gson().fromJson(dataInfo, JSModel.class);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(model.getUrl()));
            startActivity(intent);
        }

        @JavascriptInterface
        public void goStudyCenter() {
            if (!ownPage) return;
            Bundle bundle = new Bundle();
            bundle.putString("action_type", "js");
            bundle.putInt("main_tab_index", 1);
            getCommonPperation().startActivityWithExtras(MainActivity.class, bundle);

        }

        @JavascriptInterface
        public void followWeChat() {
            if (!ownPage) return;
            LiveRoomUtils.subscribeWeChatTemplate(getActivityContext());
        }

        @JavascriptInterface
        public void checkWeChat(String data) {
            if (!ownPage) return;
            runOnUiThread(() -> {
                if (webView == null) return;
                if (!AppUtils.isWeChatInstalled(context)) {
                    webView.loadUrl("javascript:window['ixleriaApp2jsBridge.callback']({" +
                            "__name: 'checkWeChat'," +
                            "__status: 1," +
                            "__token:'" + WebTokenParser.extractToken(data) + "'})");
                } else {
                    webView.loadUrl("javascript:window['ixleriaApp2jsBridge.callback']({" +
                            "__name: 'checkWeChat'," +
                            "__status: 0," +
                            "__token:'" + WebTokenParser.extractToken(data) + "'})");
                }
            });
        }

        @JavascriptInterface
        public void openWeChat() {
            if (!ownPage) return;
            if (!AppUtils.isWeChatInstalled(WebViewActivity.this)) {
                toast("尚未安装微信");
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("weixin://"));
                startActivity(intent);
            }
        }


        @JavascriptInterface
        public void newWebView(String data) {
            if (!ownPage) return;
            SecondWebViewActivity.startWebView(WebViewActivity.this, "", false, true);
        }

        @JavascriptInterface
        public void share(String dataInfo) {
            if (!ownPage) return;
            JSModel model = new Gson().fromJson(dataInfo, JSModel.class);
            String url = model.getShareUrl();
            String content = model.getShareContent();
            String title = model.getShareTitle();
            ShareActivity.start(WebViewActivity.this, title, url, content);
        }

        @JavascriptInterface
        public void purchaseSuccess() {
            if (!ownPage) return;
            RxBus.getInstance().post(Integer.valueOf(10065));
        }

        @JavascriptInterface
        public void byBrowser(String str) {
            if (!ownPage) return;
            UrlParam param = new Gson().fromJson(str, UrlParam.class);
            Uri uri;
            if (UserStore.hasUser()) {
                uri = Uri.parse(ServerConfig.localLoginUrl + AppUtils.buildSignedUrl(param.getUrl()));
            } else {
                uri = Uri.parse("https://m.eduhost.example");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                toast(getString(R.string.webview_not_install));
            }
        }


        @Deprecated
        @JavascriptInterface
        public void setAllFinish() {
            if (!ownPage) return;
            refreshBackIcon(true);
        }

        @JavascriptInterface
        public void setBackIcon(String action) {
            if (!ownPage) return;
            // "close_always" also contains "close", so it is checked first
            if (action.contains("close_always")) {
                isCloseAlways = true;
                refreshBackIcon(true);
            } else if (action.contains("close")) {
                refreshBackIcon(true);
            } else if (action.contains("back")) {
                refreshBackIcon(false);
            }
        }

        @JavascriptInterface
        public void KooLogin(String data) {
            if (!ownPage) return;
            JSModel model = new Gson().fromJson(data, JSModel.class);
            if (UserStore.hasUser()) {
                User user = UserStore.loadUser();
                model.set__status(0);
                model.set__name("KooLogin");
                model.setHeadImg(user.getHeadImage());
                model.setHeadImgL(user.getHeadImage());
                model.setHeadImgM(user.getHeadImage());
                model.setUserId(user.getUser_id());
                model.setUserName(user.getUser_name());
                model.setUserAccount(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String userJson = new Gson().toJson(model);
                        if (webView != null) {
                            webView.loadUrl("javascript:window['ixleriaApp2jsBridge.callback'](" + userJson + ")");
                        }
                    }
                });
            } else {
                String cookieName = model != null ? model.getCookie() : "";
                Bundle bundle = new Bundle();
                bundle.putString("fParam", "o");
                bundle.putString("registerSource", cookieName);
                getCommonPperation().startActivityForResultWithExtras(LoginActivity.class, 10002, bundle);
            }
        }

        @JavascriptInterface
        public void showSystemToolBar(String data) {
            if (!ownPage) return;
            runOnUiThread(() -> {
                topBar.setVisibility(View.VISIBLE);
                statusBarView.setVisibility(View.GONE);
                webView.loadUrl("javascript:window['ixleriaApp2jsBridge.callback']({" +
                        "__name: 'showSystemToolBar'," +
                        "__status: 0," +
                        "__token:'" + WebTokenParser.extractToken(data) + "'})");
            });
        }

        @JavascriptInterface
        public void hideSystemToolBar() {
            if (!ownPage) return;
            runOnUiThread(() -> {
                topBar.setVisibility(View.GONE);
                statusBarView.setVisibility(View.VISIBLE);
            });
        }

        @JavascriptInterface
        public void goSobot(String service) {
            if (!ownPage) return;
            AppUtils.startSobotChatDefault(!TextUtils.isEmpty(service) ? service.replaceAll("\"", "") : "");
        }


        //获取分享图片base64
        @JavascriptInterface
        public void shareImage(String data) {
            if (!ownPage) return;
            JSModel model = new Gson().fromJson(data, JSModel.class);
            String image = model.getImage();
            int type = model.getType();

            //校验图片数据
            if (TextUtils.isEmpty(image)) {
                Logger.logInfo("webView--", "图片字符串base64为空！");
                return;
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = StorageUtils.getStorageRootPath() + "/" + fileName;
            boolean saved = ImageSaver.saveBase64Image(image, filePath);
            if (!saved) {
                Logger.logInfo("webView--", "图片解析失败！");
                getCommonPperation().showToast("图片保存失败，请打开手机读写权限");
                return;
            }
            switch (type) {
                case 0: //保存
                    String path = StorageUtils.saveImageToGallery(WebViewActivity.this, filePath, fileName);
                    if (!TextUtils.isEmpty(path)) {
                        getCommonPperation().showToast("图片保存成功");
                    } else getCommonPperation().showToast("图片保存失败");
                    break;
                default:
                    ShareUtils.shareImageToWeChat(filePath, type);
                    break;
            }
        }

        @JavascriptInterface
        public void saveImage(String image) {
            if (!ownPage) return;
            //转码
            Bitmap bmp = BitmapDecoder.decode(image);
            ImageSaver.saveQrCodeToGallery(WebViewActivity.this, bmp);
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.toast("保存成功");
                }
            });
        }

        @JavascriptInterface
        public void getShareInfo(String shareInfo) {
            if (!ownPage) return;
            JSModel model = new Gson().fromJson(shareInfo, JSModel.class);
            showShareIcon = model.getShowShareIcon();
            shareUrl = model.getUrl();
            shareContent = model.getContent();
            shareTitle = model.getShareTitle();
            // 只控制是否显示
            runOnUiThread(() -> onPageStarted2(shareUrl));
        }
    }

    /**
     * Logs the URL together with the current user agent under logTag, for login-prefix
     * navigations.
     */
    private void logWebDebugInfo(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(" url:");
        sb.append(url);
        sb.append(" ua:");
        sb.append(webSettings.getUserAgentString());
        Logger.logInfo(logTag, sb.toString());
    }

    @SuppressLint("CheckResult")
    private void refreshBackIcon(boolean isExam) {
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            WebViewActivity.this.isExam = isExam;
            e.onNext(0);
        }).doOnSubscribe(disposable -> {
            addSubscrebe(disposable);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            backIcon.setImageResource(WebViewActivity.this.isExam ? R.drawable.icon_back_close : R.drawable.icon_back);
        });
    }

    /**
     * Does nothing when no installed app can handle the URL.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_reload) {
            if (AppUtils.isNetworkConnected()) {
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");//防止重新加载之前的页面
                webView.clearView();
                webView.reload();
                hideNetError();
            } else {
                toast(getString(R.string.net_error));
            }
        } else if (viewId == R.id.fl_back) {
            handleBack();
        } else if (viewId == R.id.tv_subtitle) {
            if (TextUtils.isEmpty(subtitleUrl)) return;
            //处理界面没退出时候，可能出现URL不是url的情况
            if (subtitleUrl.contains("http")) {
                loadUrl(subtitleUrl);
            } else if ("app://to_user_order".equals(subtitleUrl)) {
                loadUrl(AppPrefs.getH5MyOrderUrl());
            } else if ("app://pay_success".equals(subtitleUrl)) {
                finish();
                Bundle bundle = new Bundle();
                String orderUrl = AppPrefs.getH5MyOrderUrl();
                bundle.putString("intent_key_url", TextUtils.isEmpty(orderUrl) ? ServerConfig.getInstance().getOrderUrl() : orderUrl);
                bundle.putString("intent_key_title", getString(R.string.my_web_order));
                bundle.putBoolean("intent_key_is_show_h5_title", true);
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                bundle.putBoolean("intent_key_is_my_order", true);
                getCommonPperation().startActivityWithExtras(WebViewActivity.class, bundle);
            } else if ("app://ixvora_cart_edit_list".equals(subtitleUrl)) {
                if ("编辑".equals(subtitleView.getText().toString().trim())) {
                    subtitleView.setText("完成");
                } else if ("完成".equals(subtitleView.getText().toString().trim())) {
                    subtitleView.setText("编辑");
                }
                JSModel jsModel = new JSModel();
                jsModel.set__name("shoppingCartEdit");
                jsModel.set__token(GeometryUtils.generateUuid());
                String backJS = new Gson().toJson(jsModel);
                webView.evaluateJavascript("window['ixleriaApp2jsBridge.trigger'](" + backJS + ")", WebViewActivity::onJsResult);
            }
        }
    }

    /**
     * Receives the value returned by the trigger scripts and takes no action on it.
     */
    private static void onJsResult(String result) {
    }


    @Override
    protected boolean isKeyboardEnable() {
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backView.getVisibility() == View.GONE) {
                return true;
            }
            subtitleView.setVisibility(View.GONE);
            //如果event action is_down && 返回键 backview没隐藏
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (isExam) {//如果是试卷界面，退出该界面
                    finish();
                } else {//普通界面执行页面回退操作
                    webView.goBack();
                }
                return true;//如果处理了，不进行回退
            }
        }
        return false;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 ev) {
        if (ev.what == 1) {
            WxPayParams result = (WxPayParams) ev.obj;
            payNextUrl = result.getObj().getNextUrl();
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(result.getObj().getWeixin_appid());
            // 判断微信是否安装了
            if (!wxApi.isWXAppInstalled()) {
                toast(getString(R.string.pay_wx_install));
            } else {
                PayReq request = new PayReq();
                request.appId = result.getObj().getWeixin_appid();
                request.partnerId = result.getObj().getWeixin_partnerid();
                request.prepayId = result.getObj().getWeixin_prepayid();
                request.packageValue = result.getObj().getWeixin_package();
                request.nonceStr = result.getObj().getWeixin_noncestr();
                request.timeStamp = result.getObj().getWeixin_timestamp();
                request.sign = result.getObj().getWeixin_sign();
                wxApi.sendReq(request);
            }
        }
    }

    /**
     * Handles String events on the main thread. wx_pay_success loads payNextUrl, and wx_pay_error
     * shows a toast. Any exception while subscribing is caught and ignored.
     */
    private void subscribeEvents() {
        try {
            RxBus.getInstance().observe(String.class)
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable subscription) throws Exception {
                    addSubscrebe(subscription);
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String code) throws Exception {
                    if (code.equals("wx_pay_success")) {
                        loadUrl(payNextUrl);
                    } else if (code.equals("wx_pay_error")) {
                        toast(getString(R.string.pay_error));
                    } else if (code.equals(10003)) {
                        loadUrl(url);
                    }
                }
            });
        } catch (Exception ex) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        fileChooserOpened = false;
        if (3 == requestCode) {
            try {
                ArrayList<LocalMedia> selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(intent);

                // An empty or missing selection answers both pending callbacks with null, so the
                // page is not left waiting.
                if (selectList == null || selectList.size() == 0) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    return;
                }

                Uri[] photos = new Uri[selectList.size()];
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia media = selectList.get(i);
                    String path = "";
                    // Compression is checked before cropping. Example: a photo that was cropped
                    // and then compressed uploads its compressed file.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else
                        //原图
                        path = media.getPath();
                    photos[i] = Uri.fromFile(new File(path));
                }

                // Only one callback receives the files, the multi-file one first. If neither is
                // pending, the list is dropped.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(photos);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(photos);
                    uploadMessage = null;
                }

            } catch (Exception e) {

            }
        } else if (requestCode == 10002) {
            // Result code 10003 goes through loadUrl, which sets the new cookies and checks the
            // login prefix again. Any other result simply reloads the current page.
            if (resultCode == 10003) {
                loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        } else {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    /**
     * Starts from the caller's context with no title. isExam and isMyOrder therefore keep their
     * false defaults.
     */
    public static void startWebView(Context context, String url, boolean isShowToolbar, boolean isShowH5Title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putBoolean("intent_key_is_show_h5_title", isShowH5Title);
        bundle.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts from the application context with a title. isShowH5Title is not put, so it reads as
     * false.
     */
    public static void startWebViewFromApp(String url, String title, boolean isShowToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        Intent intent = new Intent(BaseApplication.getBaseApplication(), WebViewActivity.class);
        intent.putExtras(bundle);
        //全局Application不会被结束，加上flag很重要
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getBaseApplication().startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    public Context getActivityContext() {
        return this;
    }

    //文件选择器返回是否执行回调 response
    private boolean fileChooserOpened = false;

    @Override
    protected boolean isBlackFont() {
        return isShowToolbar;
    }

    private void goToLogin() {
        toLogin();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * With history, isExam hides the keyboard and finishes, otherwise the WebView goes back one
     * page. With no history it always hides the keyboard and finishes. Example: after
     * setBackIcon("close") on a page two links deep, back closes the screen at once.
     */
    public void handleBack() {
        subtitleView.setVisibility(View.GONE);
        if (webView.canGoBack()) {
            if (isExam) {
                //把输入法收起
                AppUtils.hideSoftInput(WebViewActivity.this);
                finish();
            } else {
                webView.goBack();
            }
        } else {
            AppUtils.hideSoftInput(WebViewActivity.this);
            finish();
        }
    }

    @Override
    public void sidInvalidPrompt() {
        super.sidInvalidPrompt();
    }
}
