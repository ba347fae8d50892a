/*
 * A chrome client that moves web video into a fullscreen container. onShowCustomView hides
 * contentView and adds the page's FrameLayout custom view to container; onHideCustomView reverses
 * this. The fullscreen flag, together with the stored frame and callback, is the state shared
 * between the two, and hide does nothing unless a show was handled. It also drives an optional
 * progress bar and loading view and forwards progress to a wrapped client. When the custom view's
 * focused child is a VideoView, MediaPlayer events end fullscreen and hide the loading view.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private View contentView;
    private ViewGroup container;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FullscreenListener fullscreenListener;
    /**
     * True from a handled onShowCustomView until the next onHideCustomView.
     */
    private boolean fullscreen;
    private FrameLayout fullscreenContainer;
    private WebChromeClient chromeClient;
    private ProgressBar progressBar;
    private EOWebView webView;
    private View loadingView;

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * This constructor and the next one set no container, so onShowCustomView ignores every custom
     * view created through them.
     */
    public VideoChromeClient(EOWebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public void setChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    public VideoChromeClient(EOWebView webView, ProgressBar progressBar, View contentView) {
        this.webView = webView;
        this.contentView = contentView;
        this.progressBar = progressBar;
    }

    /**
     * These two constructors set no webView, so the script-injection branch in onShowCustomView is
     * always skipped.
     */
    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.contentView = nonVideoLayout;
        this.container = videoLayout;
    }

    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView) {
        this.contentView = nonVideoLayout;
        this.container = videoLayout;
        this.loadingView = loadingView;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        VdsAgent.onProgressChangedStart(view, newProgress);
        // The bar is optional. When it is present, it is visible below 100 and hidden at exactly
        // 100.
        if (this.progressBar != null) {
            this.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                this.progressBar.setVisibility(View.GONE);
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
        WebChromeClient client = this.chromeClient;
        if (client != null) {
            // The wrapped client is notified before the base call and the closing VdsAgent hook.
            client.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view, newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public View getVideoLoadingProgressView() {
        View view = this.loadingView;
        if (view != null) {
            // The loading view is made visible each time WebView asks for it. onPrepared hides it
            // again.
            view.setVisibility(View.VISIBLE);
            return this.loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override // android.webkit.WebChromeClient
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only FrameLayout custom views are handled, and only when contentView and container are
        // set. Anything else is ignored and its callback is not kept, so no fullscreen state is
        // entered.
        if (view instanceof FrameLayout && this.contentView != null && this.container != null) {
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child decides below how the end of playback is detected.
            View focusedChild = frameLayout.getFocusedChild();
            this.fullscreen = true;
            this.fullscreenContainer = frameLayout;
            this.customViewCallback = callback;
            this.contentView.setVisibility(View.INVISIBLE);
            // The frame fills the container through MATCH_PARENT in both directions.
            this.container.addView(this.fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container.setVisibility(View.VISIBLE);
            // For a VideoView, this client receives its prepared, completion and error events
            // directly.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {
                WebView currentWebView = this.webView;
                // Script injection needs a webView, JavaScript turned on, and a SurfaceView as the
                // focused child.
                if (currentWebView != null && currentWebView.getSettings().getJavaScriptEnabled() && (focusedChild instanceof SurfaceView)) {
                    // The script takes the first video element. If it differs from the one stored
                    // in a page-global variable, it stores it and adds an 'ended' listener that
                    // calls notifyVideoEnd on a page-global named _VideoEnabledWebChromeClient.
                    String javascript = "javascript:"
                            + "var _ytrp_html5_video_last;"
                            + "var _ytrp_html5_video = document.getElementsByTagName('video')[0];"
                            + "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {"
                            + "_ytrp_html5_video_last = _ytrp_html5_video;"
                            + "function _ytrp_html5_video_ended() {"
                            + "_VideoEnabledWebChromeClient.notifyVideoEnd();"
                            + "}"
                            + "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    // The appended brace closes the if block that the script opens.
                    this.webView.loadUrl(javascript + "}");
                }
            }
            if (this.fullscreenListener != null) {
                this.fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The requested orientation is ignored, and the view gets the same handling as the
        // two-argument form.
        onShowCustomView(view, callback);
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // When playback completes, fullscreen ends the same way as a hide request from WebView.
        onHideCustomView();
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call the completion listener as well, so an error also
        // ends fullscreen through onCompletion.
        return false;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onHideCustomView() {
        // contentView and container are non-null here, because the flag is only set when both were
        // present. Calling this again after a hide does nothing.
        if (this.fullscreen) {
            this.container.setVisibility(View.INVISIBLE);
            this.container.removeView(this.fullscreenContainer);
            this.contentView.setVisibility(View.VISIBLE);
            WebChromeClient.CustomViewCallback callback = this.customViewCallback;
            // The stored callback is notified only when its class name lacks ".chromium.". The
            // remaining state is reset in either case.
            if (callback != null && !callback.getClass().getName().contains(".chromium.")) {
                this.customViewCallback.onCustomViewHidden();
            }
            // Clearing these fields lets the next show start fresh and keeps a repeated hide a
            // no-op.
            this.fullscreen = false;
            this.fullscreenContainer = null;
            this.customViewCallback = null;
            FullscreenListener listener = this.fullscreenListener;
            if (listener != null) {
                listener.onFullscreenChanged(false);
            }
        }
    }
}
