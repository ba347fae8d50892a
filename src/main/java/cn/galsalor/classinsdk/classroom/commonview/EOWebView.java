/*
 * A WebView that inflates a progress bar into itself, drives that bar from page-load progress, and
 * reports touches to optional listeners. The view's own ProgressChromeClient always stays
 * installed. Any other chrome client passed to setWebChromeClient is stored inside it and receives
 * forwarded progress. Each touch goes first to the finger-up listener, then to a GestureDetector
 * that reports single taps, and then to the WebView itself. postLoadUrl defers loading to the
 * view's Handler.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.util.ClientConstants;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.ref.WeakReference;

public class EOWebView extends WebView {
    /**
     * May be null until getOnFingerEvent fills it with an EmptyFingerListener.
     */
    FingerEventListener fingerListener;
    GestureDetector gestureDetector;
    /**
     * Bound to the looper of the thread that constructs the view, so posted loads run on that
     * thread.
     */
    Handler handler = new Handler();
    private ProgressBar progressBar;
    /**
     * Field initializers run before the constructor body, so this client already exists when
     * initView installs it.
     */
    ProgressChromeClient progressClient = new ProgressChromeClient(this);
    TapListener tapListener;

    public interface FingerEventListener {
        void onFingerUp();
    }

    public interface TapListener {
        void onSingleTap();
    }

    /**
     * Holds the view only through a WeakReference. Its progress callback wraps the base call
     * between the VdsAgent start and end hooks.
     */
    public static class WeakWebChromeClient extends WebChromeClient {
        private WeakReference<EOWebView> viewRef;

        public WeakWebChromeClient(EOWebView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    public static class WeakWebViewClient extends WebViewClient {
        private WeakReference<EOWebView> viewRef;

        public WeakWebViewClient(EOWebView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    class WebGestureListener extends GestureDetector.SimpleOnGestureListener {
        WebGestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onSingleTapUp(MotionEvent e) {
            if (EOWebView.this.tapListener != null) {
                EOWebView.this.tapListener.onSingleTap();
            }
            // Returning false leaves the event unconsumed. onTouchEvent ignores the detector's
            // result anyway.
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    public EOWebView(Context context) {
        this(context, null);
    }

    public EOWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EOWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_eowebview_progressbar_layout, this);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.gestureDetector = new GestureDetector(context, new WebGestureListener());
        WebSettings settings = getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setAllowFileAccess(true);
        // 5242880 bytes is 5 × 1024 × 1024, which is 5 MiB.
        settings.setAppCacheMaxSize(5242880);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String userAgentString = settings.getUserAgentString();
        // The client's user agent token is placed before the platform default, separated by one
        // space.
        settings.setUserAgentString(ClientConstants.USER_AGENT + " " + userAgentString);
        // progressClient is a ProgressChromeClient, so the override below installs it on the
        // WebView rather than wrapping it.
        setWebChromeClient(this.progressClient);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        setScrollBarStyle(0);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollbarOverlay(false);
        requestFocus();
    }

    public void setEvent(TapListener event) {
        this.tapListener = event;
    }

    public FingerEventListener getOnFingerEvent() {
        if (this.fingerListener == null) {
            // Created lazily so that callers, and onTouchEvent, never receive null.
            this.fingerListener = new EmptyFingerListener(this);
        }
        return this.fingerListener;
    }

    public void setOnFingerEvent(FingerEventListener listener) {
        this.fingerListener = listener;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener runs before the WebView itself sees the event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            getOnFingerEvent().onFingerUp();
        }
        // Every event, including ACTION_UP, is fed to the detector so it can recognise single
        // taps. Consumption is decided only by the WebView's own handling.
        this.gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void postLoadUrl(String url) {
        // The load runs on a later message on the Handler's thread, not inside the caller's
        // current call.
        this.handler.post(new LoadUrlTask(this, url));
    }

    /**
     * The chrome client that stays installed on this WebView. It updates the progress bar and then
     * forwards progress to the optional outer client stored in chromeClient.
     */
    public class ProgressChromeClient extends WeakWebChromeClient {
        WebChromeClient chromeClient;

        public ProgressChromeClient(EOWebView view) {
            super(view);
        }

        public void setChromeClient(WebChromeClient client) {
            this.chromeClient = client;
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView view, int newProgress) {
            EOWebView.this.progressBar.setProgress(newProgress);
            // Progress runs from 0 to 100. Any value below 100, such as 37, shows the bar; exactly
            // 100 hides it.
            if (newProgress == 100) {
                EOWebView.this.progressBar.setVisibility(View.GONE);
            } else {
                EOWebView.this.progressBar.setVisibility(View.VISIBLE);
            }
            WebChromeClient webChromeClient = this.chromeClient;
            if (webChromeClient != null) {
                // The outer client is notified before the base WeakWebChromeClient hooks run.
                webChromeClient.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override // android.webkit.WebView
    public void setWebChromeClient(WebChromeClient client) {
        // Only a ProgressChromeClient is installed on the WebView itself. Any other client becomes
        // the forwarded delegate. Passing null fails both checks, so nothing changes and the
        // current delegate stays in place.
        if (client instanceof ProgressChromeClient) {
            super.setWebChromeClient(client);
            VdsAgent.setWebChromeClient(this, client);
            return;
        }
        ProgressChromeClient progressChromeClient = this.progressClient;
        if (progressChromeClient != null && client != null) {
            progressChromeClient.setChromeClient(client);
        }
    }
}
