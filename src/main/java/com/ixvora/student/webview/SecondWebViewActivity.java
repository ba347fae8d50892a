/*
 * Shows one web page in an SDK WebView inside an activity, with an optional native title bar, a
 * share button, a subtitle action, a network error panel and a container for full-screen video.
 * onCreate reads the launch extras before the base class sets up, then sets up the views, the web
 * settings, the JavaScript bridge and both clients before the first loadUrl. The ownPage flag is
 * recomputed from ServerConfig.isOwnUrl on each loadUrl and each page start. Every JsBridge method
 * with a body returns at once while it is false. Login and file-picker results return through
 * onActivityResult, and payment outcomes arrive as RxBus strings that redirect the page.
 */
package com.ixvora.student.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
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
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.JSModel;
import com.ixvora.student.model.User;
import com.ixvora.student.share.ShareActivity;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.user.model.WxPayParams;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.ActivityUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.GeometryUtils;
import com.ixvora.student.utils.ImageSaver;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.ShareUtils;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.statusbar.ImmersionBar;
import com.ixvora.student.utils.statusbar.StatusBarUtil;
import com.ixvora.student.webview.model.ToolbarParam;
import com.ixvora.student.webview.model.UrlParam;
import com.ixvora.student.webview.model.WebPayParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the WebView's key listener and as the BaseView that WxPayPresenter reports to through
 * handleMessage and toast.
 */
public class SecondWebViewActivity extends BaseActivity implements View.OnKeyListener, BaseView {

    /**
     * The native title bar and the status-bar filler view are kept opposite: wherever one is made
     * VISIBLE the other is set GONE (initViews, webNavEvent, show/hideSystemToolBar).
     */
    public RelativeLayout titleBar;
    public View statusBarView;
    /**
     * Starts as the launch extra, but onReceivedTitle overwrites it with each page title, so later
     * fallbacks use the latest page title.
     */
    private String title;
    private String url;
    /**
     * Filled by getShareInfo from page JSON; shareUrl together with showShareIcon decides whether
     * the share button appears.
     */
    private String shareUrl;
    private String shareContent;
    /**是否展示分享按钮，为 0 时展示*/
    private int showShareIcon = 1;
    private WebView webView;
    private TextView titleView;
    private FrameLayout backLayout;
    private FrameLayout shareLayout;
    private LinearLayout netErrorLayout;

    private boolean isShowToolbar;
    private boolean isShowH5Title;
    /**
     * When true, back closes the activity instead of stepping through history and the back icon
     * shows a close glyph; ordinary navigation resets it unless closeAlways is set.
     */
    private boolean isExam;
    /**
     * Set only by setBackIcon with "close_always", and nothing in this class clears it again.
     */
    private boolean closeAlways = false;
    /**
     * Last URL given to the WebView or seen in shouldOverrideUrlLoading; reloaded through loadUrl
     * after login returns result 10003.
     */
    private String currentUrl;
    /** Whether the page shown is on the app's own host: only such a page may use the bridge. */
    private volatile boolean ownPage;
    private ImageView backIcon;
    private SeekBar loadingProgressBar;
    private FrameLayout customViewContainer;
    /**
     * The default user agent with the app marker appended, kept so shouldOverrideUrlLoading can
     * reapply the same string on https navigations.
     */
    private String userAgent;
    private WebSettings webSettings;
    //上传图片
    private ValueCallback filePathCallback;
    /**
     * filePathCallback serves the single-Uri openFileChooser path, filePathCallbackArray serves
     * onShowFileChooser; onActivityResult answers whichever is pending for request code 1 and then
     * clears it.
     */
    private ValueCallback filePathCallbackArray;
    /**
     * Created and attached in onCreate and detached in onDestroy; toPay hands it the payment code,
     * and handleMessage treats what == 1 as WeChat payment parameters.
     */
    private WxPayPresenter presenter;
    //微信支付成功后需要跳转的地址
    private String nextUrl;
    private com.tencent.smtt.sdk.CookieManager cookieManager;
    private boolean isMyOrder;//是否是查看我的订单。
    private String subtitleUrl;
    private TextView subtitleView;
    /**
     * When non-empty it takes priority over the page title in onReceivedTitle.
     */
    private String toolbarTitle;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so isShowToolbar, which isBlackFont returns, and the other
        // launch fields already hold their values while the base class sets up.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        initViews();
        // Without the native toolbar the page sits under a white status bar, and the filler view
        // is shown only when StatusBarLightMode reports true.
        if (!isShowToolbar) {
            StatusBarUtil.setStatusBar(this, Color.WHITE);
            if (StatusBarUtil.StatusBarLightMode(this, 1)) {
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
        presenter = new WxPayPresenter();
        presenter.attachView(this);
        initWebSettings();

        // Applies the launch isExam value to the back icon through the Rx path that always sets
        // the image on the main thread.
        updateBackIcon(isExam);

        // On recreation the page that was actually showing, saved in onSaveInstanceState, replaces
        // the launch URL.
        if (null != savedInstanceState) {
            url = savedInstanceState.getString("intent_key_url");
        }
        loadUrl(url);
        subscribeRxBus();
        // The load above is still attempted; offline, the WebView is hidden behind the error
        // panel, whose reload button retries.
        if (!AppUtils.isNetworkConnected()) {
            showNetError();
        }
    }

    /**
     * With no extras at all every flag keeps its field default, so isShowToolbar is false and url
     * stays null, making loadUrl return at once; with extras but no toolbar key, isShowToolbar
     * defaults to true.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        this.isShowToolbar = bundle.getBoolean("intent_key_is_show_toolbar", true);
        this.isShowH5Title = bundle.getBoolean("intent_key_is_show_h5_title", false);
        this.isMyOrder = bundle.getBoolean("intent_key_is_my_order", false);
        this.url = bundle.getString("intent_key_url");
        this.title = bundle.getString("intent_key_title");
        this.isExam = bundle.getBoolean("intent_key_is_exam", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers webView.getUrl(), which follows in-page navigation, and falls back to url once
        // onDestroy has released the WebView.
        if (webView != null)
            outState.putString("intent_key_url", webView.getUrl());
        else
            outState.putString("intent_key_url", url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When ActivityUtils.needsRestart says so, WebViewActivity is started with CLEAR_TOP on
        // top of the task.
        if (ActivityUtils.needsRestart(this)) {
            startActivity(new Intent(this, WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JavaScript timers are paused in onPause and resumed here, so page scripts idle while the
        // activity is in the background.
        if (webView != null) webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.pauseTimers();
    }

    private void initViews() {
        customViewContainer = findViewById(R.id.framelayout);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        backLayout = findViewById(R.id.fl_back);
        shareLayout = findViewById(R.id.fl_share);
        netErrorLayout = findViewById(R.id.ll_net_error);
        titleBar = findViewById(R.id.rl_top);
        statusBarView = findViewById(R.id.view_web_top_status);
        // The title bar is handed to ImmersionBar first; its visibility is decided at the end of
        // this method from isShowToolbar.
        ImmersionBar.setTitleBar(this, titleBar);
        loadingProgressBar = findViewById(R.id.sb_loading);
        backIcon = findViewById(R.id.iv_back);

        titleView.setText(title);
        // All four clickable views route to onClick, which dispatches on the view id.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        subtitleView.setOnClickListener(this);

        // Exactly one of the title bar and the status-bar filler stays visible after this.
        if (isShowToolbar) {
            statusBarView.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持JavaScript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File URLs are blocked and the cache is skipped, so each load goes to the network.
        webSettings.setAllowFileAccess(false);// 禁止访问文件
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置插件是否可用
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setSavePassword(false);// 设置不保存密码
        webSettings.setSaveFormData(true);// 设置是否允许存储表单数据
        webSettings.setDomStorageEnabled(true);// 设置开启DOM storage API功能（HTML5标准中的新技术，比起cookie，用来在本地存储更多的数据。）

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);// 支持HTML里的viewport meta tag属性
        webSettings.setLoadWithOverviewMode(true);// 适应屏幕

        // The marker string is stored in userAgent so shouldOverrideUrlLoading can restore exactly
        // this value.
        userAgent = DeviceInfoUtils.appendAppUserAgent(webSettings.getUserAgentString());//添加标识
        webSettings.setUserAgentString(userAgent);
        // Page scripts reach JsBridge as window.AndroidInterface; the object is visible to any
        // page this WebView loads, so its methods check ownPage themselves.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidInterface");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setOnKeyListener(this);
        cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();

        // Remote debugging of web contents is enabled for every build environment value other than
        // 3.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void showNetError() {
        // Returns quietly once onDestroy has nulled webView; the WebView is only hidden, not
        // unloaded, so a reload can bring the same page back.
        if (null == webView) return;
        webView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        webView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_reload) {// 重新加载
            if (AppUtils.isNetworkConnected()) {
                // The document body is emptied and the view cleared before reload, and the error
                // panel is hidden only after the reload has started.
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                webView.clearView();
                webView.reload();
                hideNetError();
            } else {
                // Offline, the panel stays up and only a toast is shown.
                toast(getString(R.string.net_error));
            }
        } else if (viewId == R.id.fl_back) {// 返回
            goBack();
        } else if (viewId == R.id.tv_subtitle) {
            if (!TextUtils.isEmpty(subtitleUrl)) {
                if (subtitleUrl.contains("http")) {//完整网址
                    loadUrl(subtitleUrl);
                } else if ("app://to_user_order".equals(subtitleUrl)) {
                    loadUrl(AppPrefs.getH5MyOrderUrl());
                } else if ("app://pay_success".equals(subtitleUrl)) {
                    // Closes this page and opens the order list in WebViewActivity with H5 titles
                    // and the my-order flag, using the stored H5 order URL or, when that is empty,
                    // the server config's order URL.
                    finish();
                    Bundle bundle = new Bundle();
                    String url = AppPrefs.getH5MyOrderUrl();
                    bundle.putString("intent_key_url", TextUtils.isEmpty(url) ? ServerConfig.getInstance().getOrderUrl() : url);
                    bundle.putString("intent_key_title", getString(R.string.my_web_order));
                    bundle.putBoolean("intent_key_is_show_h5_title", true);
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    bundle.putBoolean("intent_key_is_my_order", true);
                    getCommonPperation().startActivityWithExtras(WebViewActivity.class, bundle);
                } else if ("app://ixvora_cart_edit_list".equals(subtitleUrl)) {
                    // Toggles the label between its two texts and tells the page through the
                    // trigger bridge function; each tap sends a fresh UUID token and the script
                    // result is discarded.
                    if ("编辑".equals(subtitleView.getText().toString().trim())) {
                        subtitleView.setText("完成");
                    } else if ("完成".equals(subtitleView.getText().toString().trim())) {
                        subtitleView.setText("编辑");
                    }

                    JSModel jsModel = new JSModel();
                    jsModel.set__name("shoppingCartEdit");
                    jsModel.set__token(GeometryUtils.generateUuid());
                    String json = new Gson().toJson(jsModel);
                    webView.evaluateJavascript("window['ixleriaApp2jsBridge.trigger']("+json+")", value -> {
                        ignoreMessage(value);
                    });
                }
            }
        }
    }

    /**
     * Empty receiver for evaluateJavascript results.
     */
    private static void ignoreMessage(String json) {
    }

    private void loadUrl(String url) {
        // Empty input is ignored, cookies are synced before any load, and the previous page's
        // subtitle is hidden.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        syncCookie(url);
        subtitleView.setVisibility(View.GONE);
        // URLs containing the learnportal marker never reach the WebView: a logged-in user goes to
        // toLogin, otherwise LoginActivity opens for request 10002 with fParam "o", handled in
        // onActivityResult.
        if (url.contains("https://learnportal")) {
            if (UserStore.hasUser()) {
                goToLogin();
            } else {
                Bundle b = new Bundle();
                //原地登陆
                b.putString("fParam", "o");
                getCommonPperation().startActivityForResultWithExtras(LoginActivity.class, 10002, b);
            }
        } else {
            currentUrl = url;
            // ownPage is set with currentUrl before the load starts, so bridge calls are judged
            // against the page being loaded.
            ownPage = ServerConfig.getInstance().isOwnUrl(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Acts only when a session id exists and the URL is on the app's host, and writes only when
     * the URL's cookie string lacks that id. Example: cookie "a=1" with sid "xyz" writes "sid=xyz"
     * and flushes; cookie "sid=xyz; a=1" writes nothing.
     */
    private void syncCookie(String url) {
        if (TextUtils.isEmpty(AppPrefs.getSid()) || !ServerConfig.getInstance().isOwnUrl(url)) {
            return;
        }
        cookieManager.setAcceptCookie(true);
        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie) || !cookie.contains(AppPrefs.getSid())) {
            try {
                cookieManager.setCookie(url, "sid=" + AppPrefs.getSid());
                // Before Lollipop cookies are persisted through CookieSyncManager; later versions
                // use flush.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
                } else {
                    com.tencent.smtt.sdk.CookieManager.getInstance().flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Bridge calls may run off the UI thread, so the button change is posted to the WebView's
     * handler; after onDestroy nothing is posted.
     */
    private void postUpdateShareButton(String url) {
        if (null == webView) {
            return;
        }
        webView.post(() -> updateShareButton(url));
    }

    /**
     * The button shows only when showShareIcon is 0 and the given URL equals shareUrl;
     * getShareInfo passes shareUrl itself, so showShareIcon 0 with a non-empty URL shows it. An
     * empty shareUrl leaves visibility unchanged.
     */
    private void updateShareButton(String url) {
        if (webView == null || TextUtils.isEmpty(shareUrl)) {
            return;
        }
        if (showShareIcon == 0 && shareUrl.equals(url)) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void updateBackIcon(boolean isExam) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            this.isExam = isExam;
            emitter.onNext(0);
        })
                .doOnSubscribe(this::addSubscrebe)
                .observeOn(AndroidSchedulers.mainThread())//主线程执行
                .subscribe(integer -> backIcon.setImageResource((this.isExam ? R.drawable.icon_back_close : R.drawable.icon_back)));
    }

    /**
     * 支持外部app打开的协议处理
     */
    private void openExternalApp(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // When no activity can handle the URI nothing starts and nothing is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the image picker. A pending array callback takes precedence; otherwise the
        // single-Uri callback gets the picked Uri, or null on cancel or missing data.
        if (requestCode == 1) {
            if (null == this.filePathCallbackArray && null == this.filePathCallback) {
                return;
            }
            Uri result = (null != data && resultCode == RESULT_OK) ? data.getData() : null;
            if (null != filePathCallbackArray) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (null != filePathCallback) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else if (requestCode == 10002) {
            if (resultCode == 10003) {
                loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * 文件选择
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancel or missing data delivers null. A multi-pick fills one Uri per ClipData item, but
        // a non-null data string then replaces that array with a single Uri. Example: three items
        // and no data string give three Uris; one item plus a data string give only the
        // data-string Uri.
        if (requestCode != 1 || null == this.filePathCallbackArray) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && null != data) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (null != clipData) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (null != dataString) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered exactly once and then cleared.
        this.filePathCallbackArray.onReceiveValue(results);
        this.filePathCallbackArray = null;
    }

    /**
     * 全局的键盘监听
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. While the back button is hidden (webNavEvent with
        // showBack false) every key press on the WebView is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backLayout.getVisibility() == View.GONE) {
                return true;//返回按钮隐藏时拦截所有按键
            }
            subtitleView.setVisibility(View.GONE);
            // With history, exam mode finishes and otherwise the WebView steps back; without
            // history false is returned, so back falls through to onBackPressed, which closes the
            // activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (isExam) {//如果是考试，直接关闭
                    finish();
                } else {
                    webView.goBack(); // goBack()表示返回webView的上一页面
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Toast
     */
    @Override
    public void toast(String msg) {
          // Shared by the presenter, through BaseView, and by the bridge.
          getCommonPperation().showToast(msg);
    }


    @Override
    public void handleMessage(Message2 msg) {
        //微信支付
        if (msg.what == 1) {
            // nextUrl is stored before launching payment so the wx_pay_success event can load it;
            // every PayReq field is copied unchanged from the response's obj.
            WxPayParams wxPayParams = (WxPayParams) msg.obj;
            this.nextUrl = wxPayParams.getObj().getNextUrl();
            // 获取IWXAPI实例
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            // 注册Appid
            msgApi.registerApp(wxPayParams.getObj().getWeixin_appid());
            //检查是否安装微信
            if (!msgApi.isWXAppInstalled()) {
                // Without the WeChat app installed only a toast is shown and no request is sent.
                toast(getString(R.string.pay_wx_install));
            } else {
                PayReq payReq = new PayReq();
                payReq.appId = wxPayParams.getObj().getWeixin_appid();
                payReq.partnerId = wxPayParams.getObj().getWeixin_partnerid();
                payReq.prepayId = wxPayParams.getObj().getWeixin_prepayid();
                payReq.packageValue = wxPayParams.getObj().getWeixin_package();
                payReq.nonceStr = wxPayParams.getObj().getWeixin_noncestr();
                payReq.timeStamp = wxPayParams.getObj().getWeixin_timestamp();
                payReq.sign = wxPayParams.getObj().getWeixin_sign();
                // 发起支付
                msgApi.sendReq(payReq);
            }
        }
    }

    private void subscribeRxBus() {
        // Listens for String events on the main thread and registers the subscription through
        // addSubscrebe; any exception thrown while subscribing is swallowed.
        try {
            RxBus.getInstance()
                    .observe(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::bindRxDisposable)
                    .subscribe(this::onRxBusEvent);
        } catch (Exception e) {
        }
    }


    private void bindRxDisposable(Disposable d) throws Exception {
        addSubscrebe(d);
    }

    private void onRxBusEvent(String s) throws Exception {
        // wx_pay_success loads nextUrl, which loadUrl ignores when empty; wx_pay_error only shows
        // a toast.
        if (s.equals("wx_pay_success")) {//支付成功后跳转地址
            loadUrl(nextUrl);
        } else if (s.equals("wx_pay_error")) {// 支付失败
            toast(getString(R.string.pay_error));
        } else if (s.equals(10003)) {
            loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The WebView is removed from its parent before destroy and then nulled; showNetError,
        // postUpdateShareButton and onPageFinished check for null and then do nothing.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait forces non-fullscreen and landscape, which onShowCustomView requests for video,
        // forces fullscreen; each case clears the opposite flag so only one is set.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏虚拟按键
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏虚拟按键
                break;
            default:
                break;
        }
    }

    public static void startWebView(Context cxt, String url, boolean isShowToolbar, boolean isShowH5Title) {
        // Refuses with a toast when offline; otherwise starts WebViewActivity with the URL and the
        // two visibility flags, leaving the title, exam and order extras unset.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        Bundle b = new Bundle();
        b.putString("intent_key_url", url);
        b.putBoolean("intent_key_is_show_h5_title", isShowH5Title);
        b.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        Intent intent = new Intent(cxt, WebViewActivity.class);
        intent.putExtras(b);
        cxt.startActivity(intent);
    }

    private void goToLogin() {
        // Reached when a logged-in user meets a learnportal URL; delegates to the base class's
        // toLogin.
        toLogin();
    }

    public Context getActivityContext() {
        // Gives the inner bridge class the activity as a Context.
        return this;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }


    /* app2js bridge */
    public class JsBridge {

        Context context;

        JsBridge(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void lagoutActivity() {
            if (!ownPage) return;
            finish();
        }

        /**
         * 返回上一级
         */
        @JavascriptInterface
        public void backtopre() {
            if (!ownPage) return;
            // Applies the same history-or-close rule as the on-screen back button.
            runOnUiThread(() -> goBack());
        }

        /**
         * H5通知关闭
         */
        @JavascriptInterface
        public void goFinish() {
            if (!ownPage) return;
            finish();
        }

        /**
         * H5通知app支付
         */
        @JavascriptInterface
        public void toPay(String params) {
            if (!ownPage) return;
            // Only the code field of the JSON is used; WeChat payment is then launched from
            // handleMessage when the presenter sends what == 1.
            WebPayParam webPayParam = new Gson().fromJson(params, WebPayParam.class);
            presenter.pay(webPayParam.getCode());
        }

        @JavascriptInterface
        @SuppressLint("CheckResult")
        public void webNavEvent(String json) {
            // The JSON is parsed on the io scheduler and applied on the main thread; showing the
            // title bar always hides the status filler.
            if (!ownPage) return;
            Observable.create(new ObservableOnSubscribe<ToolbarParam>() {
                public void subscribe(ObservableEmitter<ToolbarParam> emitter) throws Exception {
                    ToolbarParam o = new Gson().fromJson(json, ToolbarParam.class);
                    emitter.onNext(o);
                }
            })
                    .doOnSubscribe(SecondWebViewActivity.this::addSubscrebe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//主线程执行
                    .subscribe(toolbarParam -> {
                        if (toolbarParam == null) {
                            return;
                        }
                        titleBar.setVisibility(View.VISIBLE);
                        statusBarView.setVisibility(View.GONE);
                        String subTitle = toolbarParam.getSlideTitle();
                        // Overwritten even when the JSON has no title, which lets onReceivedTitle
                        // fall back to the page title; the visible text changes only for a
                        // non-empty title.
                        toolbarTitle = toolbarParam.getTitle();
                        if (!TextUtils.isEmpty(toolbarParam.getTitle())) {
                            titleView.setText(toolbarParam.getTitle());
                        }
                        // showBack is honoured only when the key appears in the raw JSON, and a
                        // true value leaves the button as it is.
                        if (json.contains("showBack")) {
                            if (!toolbarParam.isShowBack()) {
                                backLayout.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(subTitle)) {
                            //如果是查看我的订单，不需要展示订单中心
                            if (isMyOrder && subTitle.equals("订单中心")) {
                                subtitleView.setVisibility(View.GONE);
                            } else {
                                subtitleView.setVisibility(View.VISIBLE);
                                subtitleView.setText(subTitle);
                                subtitleUrl = toolbarParam.getSlideUrl();
                            }
                        } else {
                            subtitleView.setVisibility(View.GONE);
                        }
                    }, Throwable::printStackTrace);
        }

        /**
         * 通过第三方浏览器打开
         */
        @JavascriptInterface
        public void openBySystemBrowser(String params) {
            if (!ownPage) return;
            // Opens the url field with ACTION_VIEW and lets the system pick the handler.
            JSModel jsModel = new Gson().fromJson(params, JSModel.class);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(jsModel.getUrl());
            intent.setData(content_url);
            startActivity(intent);
        }
        @JavascriptInterface
        public void goStudyCenter() {
            if (!ownPage) return;
            // Opens MainActivity on tab index 0.
            Bundle b = new Bundle();
            b.putInt("main_tab_index", 0);
            getCommonPperation().startActivityWithExtras(MainActivity.class, b);
        }

        @JavascriptInterface
        public void followWeChat() {
            if (!ownPage) return;
            LiveRoomUtils.subscribeWeChatTemplate(getActivityContext());
        }

        @JavascriptInterface
        public void openWeChat() {
            if (!ownPage) return;
            if (AppUtils.isWeChatInstalled(SecondWebViewActivity.this)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("weixin://");
                intent.setData(content_url);
                startActivity(intent);
            } else {
                toast("尚未安装微信");
            }
        }

        @JavascriptInterface
        public void newWebView(String params) {
            if (!ownPage) return;
            getCommonPperation().openWebViewWithH5Title("", false, true);
        }

        @JavascriptInterface
        public void share(String params) {
            if (!ownPage) return;
            // The locals shadow the fields of the same names, so this opens ShareActivity without
            // changing the share button state.
            JSModel jsModel = new Gson().fromJson(params, JSModel.class);
            String shareUrl = jsModel.getShareUrl();
            String shareContent = jsModel.getShareContent();
            String shareTitle = jsModel.getShareTitle();
            ShareActivity.start(SecondWebViewActivity.this, shareTitle, shareUrl, shareContent);
        }

        @JavascriptInterface
        public void purchaseSuccess() {
            if (!ownPage) return;
            // Posts Integer 10065 on RxBus; this activity's own subscription observes only String
            // events, so it does not react to it.
            RxBus.getInstance().post(Integer.valueOf(10065));
        }

        /**
         * 通过第三方浏览器打开&&登陆
         */
        @JavascriptInterface
        public void byBrowser(String params) {
            if (!ownPage) return;
            UrlParam urlParam = new Gson().fromJson(params, UrlParam.class);
            Uri content_url;
            // Logged in, the browser opens localLoginUrl followed by the signed target URL; logged
            // out, it opens a fixed portal address instead of the requested URL. A toast appears
            // when no app can view the URI.
            if (UserStore.hasUser()) {
                content_url = Uri.parse(ServerConfig.localLoginUrl + AppUtils.buildSignedUrl(urlParam.getUrl()));
            } else {
                content_url = Uri.parse("https://m.learnportal.example");
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(content_url);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                toast(getString(R.string.webview_not_install));
            }
        }

        @JavascriptInterface
        @Deprecated
        public void setAllFinish() {
            if (!ownPage) return;
            // Same effect as setBackIcon with "close".
            updateBackIcon(true);
        }

        @JavascriptInterface
        public void setBackIcon(String params) {
            if (!ownPage) return;
            // Checked as substrings in order: "close" turns exam mode on, "back" turns it off, and
            // "close_always" also sets closeAlways so ordinary navigation stops resetting exam
            // mode.
            if (params.contains("close") && !params.contains("close_always")) {
                updateBackIcon(true);
            } else if (params.contains("back")) {
                updateBackIcon(false);
            } else if (params.contains("close_always")) {
                closeAlways = true;
                updateBackIcon(true);
            }
        }

        /**
         * H5通知登陆
         */
        @JavascriptInterface
        public void KooLogin(String params) {
            if (!ownPage) return;
            // Logged in, the reply reuses the parsed request object, so the fields JSModel read
            // from the request (such as the token) are echoed back with status 0 and the stored
            // user's id, name and head image in all three sizes.
            JSModel jsModel = new Gson().fromJson(params, JSModel.class);
            //已经登陆,回调H5
            if (UserStore.hasUser()) {
                User user = UserStore.loadUser();
                jsModel.set__status(0);//status 操作成功
                jsModel.set__name("KooLogin");//操作名
                jsModel.setHeadImg(user.getHeadImage());
                jsModel.setHeadImgL(user.getHeadImage());
                jsModel.setHeadImgM(user.getHeadImage());
                jsModel.setUserId(user.getUser_id());
                jsModel.setUserName(user.getUser_name());
                jsModel.setUserAccount(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        String json = gson.toJson(jsModel);
                        String msg = "javascript:window['ixleriaApp2jsBridge.callback'](" + json + ")";
                        webView.loadUrl(msg);
                    }
                });
                //未登陆
            } else {
                // Logged out, LoginActivity opens for request 10002 with the page's cookie field
                // as registerSource, left empty when the params parse to null.
                String registerSource = "";
                if (null != jsModel) {
                    registerSource = jsModel.getCookie();
                }
                Bundle b = new Bundle();
                b.putString("fParam", "o");
                b.putString("registerSource", registerSource);
                getCommonPperation().startActivityForResultWithExtras(LoginActivity.class, 10002, b);
            }
        }

        @JavascriptInterface
        public void showSystemToolBar(String json) {
            if (!ownPage) return;
            // Reveals the native bar and acknowledges with status 0, echoing the token that
            // WebTokenParser extracts from the request JSON.
            runOnUiThread(() -> {
                titleBar.setVisibility(View.VISIBLE);
                statusBarView.setVisibility(View.GONE);
                String webTokenParser = WebTokenParser.extractToken(json);
                webView.loadUrl("javascript:window['ixleriaApp2jsBridge.callback']({__name: 'showSystemToolBar',__status: 0,__token:'" + webTokenParser + "'})");
            });
        }

        @JavascriptInterface
        public void hideSystemToolBar() {
            if (!ownPage) return;
            // The reverse of showSystemToolBar, without a callback to the page.
            runOnUiThread(() -> {
                titleBar.setVisibility(View.GONE);
                statusBarView.setVisibility(View.VISIBLE);
            });
        }

        @JavascriptInterface
        public void goCustomerService() {

        }

        @JavascriptInterface
        public void goSobot(String jsFun) {
            if (!ownPage) return;
         // Every double quote is stripped before the value is passed on, and null or empty becomes
         // "". Example: the argument "fn" in quotes arrives as fn.
         String webGoSobotJsFun = !TextUtils.isEmpty(jsFun) ? jsFun.replaceAll("\"", "") : "";
            AppUtils.startSobotChatDefault(webGoSobotJsFun);
        }

        @JavascriptInterface
        public void shareImage(String jsonParams) {
            if (!ownPage) return;
            JSModel jsModel = new Gson().fromJson(jsonParams, JSModel.class);
            // The base64 image is saved as a timestamp-named .jpg under the storage root; empty
            // data or a failed save only logs and returns.
            String imgBase64Str = jsModel.getImage();
            int shareType = jsModel.getType();

            if (TextUtils.isEmpty(imgBase64Str)) {
                Logger.logInfo("webView--","图片字符串base64为空！");
                return;
            }

            String imgName = System.currentTimeMillis() + ".jpg";
            String savePath = StorageUtils.getStorageRootPath() + "/" + imgName;

            boolean isSaveSuccess = ImageSaver.saveBase64Image(imgBase64Str, savePath);
            if (!isSaveSuccess) {
                Logger.logInfo("webView--","图片解析失败！");
                return;
            }

            // Type 0 copies the file into the gallery and shows a toast when a path comes back;
            // any other type passes the file and type to the WeChat share helper.
            if (shareType == 0) {
                //保存到本地相册
                String markPath = StorageUtils.saveImageToGallery(SecondWebViewActivity.this, savePath, imgName);
                if (!TextUtils.isEmpty(markPath)) {
                    getCommonPperation().showToast("图片保存成功");
                }
            } else {
                //分享微信
                ShareUtils.shareImageToWeChat(savePath, shareType);
            }
        }

        @JavascriptInterface
        public void getShareInfo(String params) {
            if (!ownPage) return;
            JSModel jsModel = new Gson().fromJson(params, JSModel.class);
            // Stores the share data, then updates the button on the UI thread with shareUrl as the
            // URL to compare.
            showShareIcon = jsModel.getShowShareIcon();
            shareUrl = jsModel.getUrl();
            shareContent = jsModel.getContent();
            postUpdateShareButton(shareUrl);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // With history, exam mode hides the keyboard and closes, otherwise the WebView steps back;
        // without history the activity always closes.
        subtitleView.setVisibility(View.GONE);
        if (webView.canGoBack()) {
            if (isExam) {//如果是考试，直接关闭
                AppUtils.hideSoftInput(this);
                finish();
            } else {
                webView.goBack();
            }
        } else {
            AppUtils.hideSoftInput(this);
            finish();
        }
    }


    private void logPageInfo(String url) {
        // Logs the URL together with the user agent currently set.
        String msg = " url:" + url
                +" ua:"+ webSettings.getUserAgentString();
        Logger.logInfo("webView", msg);
    }


    /* WebViewClient */
    public class CustomWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            ownPage = ServerConfig.getInstance().isOwnUrl(s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            // Runs for resource requests; it only syncs the session cookie and keeps default
            // loading.
            syncCookie(s);
            return      super.shouldInterceptRequest(webView, s);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            syncCookie(url);
            // This fixed market trade page is replaced by ServerConfig's free-data URL.
            if (url.contains("https://market.m.taobao.com/apps/market/trade/index.html")) {
                String dataUrl = ServerConfig.getInstance().getFreeDataUrl();
                view.loadUrl(dataUrl);
                return true;
            }
            // learnportal URLs go to login here too; when not logged in, LoginActivity opens for
            // 10002 without extras.
            if (url.startsWith("https://learnportal")) {
                logPageInfo(url);
                //已经登陆
                if (UserStore.hasUser()) {
                    goToLogin();
                    // 未登录
                } else {
                    getCommonPperation().startActivityForResult(LoginActivity.class, 10002);
                }
                return true;
            }
            currentUrl = url;
            // Payment and dial schemes are sent to external apps; a missing handler throws and is
            // swallowed, and the URL is still reported as handled.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    subtitleView.setVisibility(View.GONE);
                    //如果设备上没有安装支付宝app，该代码跳转不到支付宝app,ActivityNotFoundException
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay")) {
                try {
                    subtitleView.setVisibility(View.GONE);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    // After the dialer starts, the page reloads.
                    view.reload();
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                //加QQ群,群二维码识别，QQ网址加群
                openExternalApp(url);
                return true;
            } else {
                // Ordinary navigation resets exam mode and the back icon unless closeAlways was
                // set.
                if (!closeAlways) {
                    isExam = false;
                    backIcon.setImageResource(R.drawable.icon_back);
                }

                if (url.startsWith("https")) {
                    webSettings.setUserAgentString(userAgent);
                }
                // false lets the WebView load the URL itself.
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Every load with a certificate error is cancelled; there is no prompt and no way to
            // proceed.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            //有些没有title，这种类型的，直接就过了
            if (isShowH5Title && SecondWebViewActivity.this.webView != null && !TextUtils.isEmpty(SecondWebViewActivity.this.webView.getTitle())) {
                if (SecondWebViewActivity.this.webView.getTitle().startsWith("http")) {//url地址不显示
                    return;
                }
                if("网页无法打开".equals(SecondWebViewActivity.this.webView.getTitle())){
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }else{
                        titleView.setText("");
                    }
                }

            }
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        private com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback;
        private View customView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values 0 to 99 show the bar with that progress; 100 hides it while keeping its
            // layout space.
            if (newProgress == 100) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
            } else {
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            // The title field takes every page title before any check below.
            title = view.getTitle();
            if (TextUtils.isEmpty(title)) {
                return;
            }

            //网址形式的标题不显示处理
            if (receivedTitle.startsWith("http")) {
                return;
            }

            // Checks run in order: empty title, URL-like title and H5 titles turned off each stop.
            // The cannot-open text falls back to the title field; otherwise toolbarTitle wins when
            // set, else the received title is shown.
            if (isShowH5Title) {//H5标题优先
                if("网页无法打开".equals(receivedTitle)){
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }else{
                        titleView.setText("");
                    }
                }else{
                    if(TextUtils.isEmpty(toolbarTitle)){
                        titleView.setText(receivedTitle);
                    }else{
                        titleView.setText(toolbarTitle);
                    }
                }
            }
        }

        public void openImageChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While a single-Uri callback is pending, new requests are ignored; the image picker
            // uses request 1.
            if (null != filePathCallback) {
                return;
            }
            filePathCallback = valueCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            SecondWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openImageChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Replaces any pending array callback; returning true tells the WebView the app will
            // answer it, which handleFileChooserResult does.
            filePathCallbackArray = filePathCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            SecondWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            return true;
        }

        @Override
        public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view while one is showing is refused through its callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video view goes into the container, the WebView is hidden and the activity
            // locked to landscape.
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            SecondWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible even when no custom view was tracked; the rest undoes
            // onShowCustomView and locks portrait.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            SecondWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    protected boolean isKeyboardEnable() {
        return true;
    }

    @Override
    protected boolean isBlackFont() {
        // Returns isShowToolbar, so the value follows the launch extras.
        return isShowToolbar;
    }

    @Override
    public void sidInvalidPrompt() {
        super.sidInvalidPrompt();
    }
}
