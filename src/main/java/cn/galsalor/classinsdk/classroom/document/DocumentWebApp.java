/*
 * Document window that runs a web app in a WebView and feeds it the document's text and annotation
 * data. setFileUrl fetches the file as text through RequestManager with this view as callback:
 * onText keeps the content, onComplete loads basePath + webAppUrl and installs JsBridge under the
 * name classInApp, and onFailure shows the error layout and refetches 3 s later. Annotation
 * strings queue up in setFootPathData, and once loadFinish sets loaded the page pulls them one by
 * one through footpathData. Bridge calls arrive off the UI thread, so UI work is posted to the
 * WebView and the annotation list is shared under this object's lock.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.download.RequestManager;
import cn.galsalor.classinsdk.classroom.download.TextCallback;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.StringUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * webapp类型的文档
 * <p>文档的内容和标注是存在服务器的。webapp文档整合webapp的内容和涂鸦信息。
 */
public class DocumentWebApp extends DocumentView implements TextCallback {
    /**
     * Created lazily by getFootPathDatas and nulled by release; entries are added and drained
     * under this object's monitor.
     */
    private List<String> footPathDatas;//存储footpath信息
    EOWebView webView;
    private String resolution, nickName, fileContent, uid, webAppUrl, fileUrl;
    private int maxMessages, baseWidth;
    boolean initiativeSide;
    /**
     * Position of the next entry footpathData hands out; back to 0 once the list has been drained.
     */
    private int footPathIndex;
    /**
     * Send times of the most recent accepted messages, oldest at the head, at most maxMessages
     * long.
     */
    private Queue<Long> footPathTimes;
    WebAppListener webAppListener;
    /**
     * Same object as this, set in onContentReady for use inside the bridge.
     */
    DocumentWebApp webAppView;

    public DocumentWebApp(Context context) {
        super(context);
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public String getWebAppUrl() {
        return webAppUrl;
    }

    @Override
    protected void bindContentView(View v) {
        // addMoveView comes first because setTouchMove passes the flag on to moveView. Permissions
        // are still false during construction, so touch moving starts off until setPermissions is
        // called.
        addMoveView().setCustomView(v.findViewById(R.id.class_room_document_below_layout), true)
                .setOnClickView(v.findViewById(R.id.cm_document_little_delete_iv))
                .setOptionalViewId(R.id.cm_document_floating_layer_control)
                .setViewClickListener(v.findViewById(R.id.cm_document_cut_iv)).setTouchMove(hasPermissions());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a parent attaches the layout and returns the parent itself, so the view
        // passed to the other hooks is contentLayout.
        return inflater.inflate(R.layout.class_room_document_web_app, parent);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onContentReady(View v) {
        webView = (EOWebView) v.findViewById(R.id.cm_document_web_ap_webView);
        webView.setWebViewClient(new DocumentWebAppViewClient(this, webView));
        // Must be set before the deque below is created, since it gives its initial capacity, and
        // before canSendMessage is used.
        maxMessages = 10;
        footPathTimes = new ArrayDeque<>(maxMessages);
        this.webAppView = this;
        baseWidth = 300;
    }

    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        super.onScaleChanged(scaleX, scaleY);
        // Minimum width is baseWidth scaled; minimum height is the matching content height plus a
        // 35 dp title strip, both scaled. With aspect ratio 1.5, scale 1 and 35 dp = 70 px this
        // gives 300 by 270. A non-zero aspect ratio must be set first: with 0 the float division
        // gives infinity and the int cast yields Integer.MAX_VALUE.
        setDocumentViewMinimumWidth((int) (baseWidth * scaleX));
        setDocumentViewMinimumHeight((int) ((baseWidth / getAspectRatio()) * scaleY + DensityUtil.dpToPx(context, 35.0F) * scaleY));
    }

    /**
     * Shows the error layout and queues message 1, which onHandlerMessage answers 3 s later by
     * reloading basePath + webAppUrl.
     */
    final void showErrorDelayed() {
        if (!isErrorLayoutShown()) {
            getErrorLayout().setVisibility(VISIBLE);
        }
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 2 refetches the stored fileUrl through setFileUrl; if that fails again onFailure
        // queues another, so retries repeat every 3 s while the fetch keeps failing.
        if (msg.what == 1) {
            // release nulls webView, so a message that slips through after teardown does nothing.
            if (webView == null) {
                return;
            }
            String url = TimeUtils.basePath.concat(webAppUrl);
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        } else if (msg.what == 2) {
            setFileUrl(fileUrl);
        }
    }

    @Override
    public void onComplete() {
        // Clears any error left from an earlier failed attempt before the app is loaded.
        if (isErrorLayoutShown()) {
            getErrorLayout().setVisibility(GONE);
        }
        EOLogger.i("document", "webApp Download finish");
        String url = TimeUtils.basePath.concat(webAppUrl);
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
        webView.addJavascriptInterface(new JsBridge(), "classInApp");
    }

    @Override
    public void onDelete() {
        if (webAppListener != null) {
            webAppListener.onWebAppEventWithType(webAppView, "", false, 1);
        }
    }

    @Override
    public void onFailure(String message) {
        EOLogger.i("document", message);
        if (!isErrorLayoutShown()) {
            getErrorLayout().setVisibility(VISIBLE);
        }
        handler.sendEmptyMessageDelayed(2, 3000);
    }

    @Override
    public void onText(String text) {
        this.fileContent = text;
    }

    @Override
    public void release() {
        // Drops pending messages first, so neither the reload (1) nor the refetch (2) can fire
        // after teardown.
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        if (footPathDatas != null) {
            footPathDatas.clear();
            footPathDatas = null;
        }
        if (footPathTimes != null) {
            footPathTimes.clear();
            footPathTimes = null;
        }
        // Cancels using the same full URL that setFileUrl requested.
        RequestManager.getInstance().cancel(TimeUtils.basePath.concat(fileUrl));
        if (webView != null) {
            // Blanks the page before dropping the reference so the web app stops running.
            webView.loadUrl("about:blank");
            VdsAgent.loadUrl((View) webView, "about:blank");
            webView = null;
        }
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        RequestManager.getInstance().fetchText(TimeUtils.basePath.concat(fileUrl), this);
    }

    /**
     * 添加涂鸦数据
     */
    public synchronized void setFootPathData(String dataStr) {
        // Always queues; the page is told only once loaded, so entries added earlier wait in the
        // list. Synchronized on this, the same lock footpathData takes.
        getFootPathDatas().add(dataStr);
        if (loaded) {
            EOLogger.i("document", "classInApp.onFootpath===" + dataStr);
            webView.evaluateJavascript("classInApp.onFootpath(classInApp.footpathData())", null);
        }
    }

    public void setInitiativeSide(boolean initiativeSide) {
        this.initiativeSide = initiativeSide;
    }

    /**
     * 涂鸦消息长度限制为1M以内，且每秒钟不能发送超过10条
     *
     * @return 能否正常发送消息
     */
    boolean canSendMessage(String message) {
        // Size is measured in UTF-8 bytes, limit 1,048,576, so multi-byte text reaches it with
        // fewer characters.
        boolean canSend = StringUtils.toUtf8Bytes(message).length <= 1024 * 1024;
        if (canSend) {
            long now = TimeUtils.getGreenwichTimeMillis();
            // Sliding one-second window: with sends at 0, 100, ..., 900 ms the queue holds 10
            // times; at 950 ms the oldest is 950 ms old and the send is refused, at 1001 ms it is
            // accepted, appended, and time 0 is removed. Refused attempts are not recorded.
            if (footPathTimes.size() >= maxMessages && footPathTimes.element() != null && (now - footPathTimes.element()) <= 1000) {
                canSend = false;
                webView.evaluateJavascript(String.format("console.log('you can only send %s status within one second')", maxMessages), null);
                EOLogger.i("document", String.format("console.log('you can only send %s status within one second')", maxMessages));
            } else {
                footPathTimes.add(now);
                if (footPathTimes.size() > maxMessages) {
                    footPathTimes.remove();
                }
            }
        } else {
            webView.evaluateJavascript("console.log('message length must less than 1MB')", null);
            EOLogger.i("document", "message length must less than 1MB");
        }
        return canSend;
    }

    /**
     * 这里声明 window.classInApp的所有API
     */
    class JsBridge {
        /**
         * The enclosing view, used as the lock shared with setFootPathData.
         */
        final DocumentWebApp webApp = DocumentWebApp.this;

        private JsBridge() {
        }

        @JavascriptInterface
        public String language() {
            return "zh";
        }

        @JavascriptInterface
        public String languageSupported() {
            return "zh";
        }

        @JavascriptInterface
        public String nickname() {
            return nickName;
        }

        @JavascriptInterface
        public String uid() {
            return uid;
        }

        @JavascriptInterface
        public String fileUrl() {
            // Full URLs are built the same way the native side builds them for loading and
            // fetching.
            return TimeUtils.basePath.concat(fileUrl);
        }

        @JavascriptInterface
        public String appUrl() {
            return TimeUtils.basePath.concat(webAppUrl);
        }

        @JavascriptInterface
        public String appId() {
            return webAppView.getFileID();
        }

        @JavascriptInterface
        public String fileContent() {
            return fileContent;
        }

        @JavascriptInterface
        public String footpathData() {
            // Hands out entries in order, one per call, and empties the list after the last one,
            // e.g. three queued entries come back as indexes 0, 1, 2. On an empty list this throws
            // IndexOutOfBoundsException.
            // The list and index are shared with the UI thread, which adds entries.
            synchronized (webApp) {
                String fps = webAppView.getFootPathDatas().get(footPathIndex);
                EOLogger.i("document", "send data to js" + fps);
                footPathIndex++;
                if (footPathIndex == webAppView.getFootPathDatas().size()) {
                    footPathIndex = 0;
                    getFootPathDatas().clear();
                }
                return fps;
            }
        }

        @JavascriptInterface
        public String paletteData() {
            return "";
        }

        @JavascriptInterface
        public void sendPalette(String palette, boolean mine) {
            EOLogger.i(palette + " sendWebAppPalette " + mine);
            if (webAppListener != null) {
                webAppListener.onWebAppEvent(webAppView, palette, mine);
            }
        }

        @JavascriptInterface
        public void sendFootpath(String footpath, boolean mine) {
            // Bridge methods run on a WebView background thread, so the event is handed to the
            // WebView's thread.
            webView.post(new ItemCallbackRunner(this, footpath, mine));
        }

        @JavascriptInterface
        public void clearPalette(String paletteUuid) {

        }

        @JavascriptInterface
        public void clearFootpath(String uuid) {

        }

        @JavascriptInterface
        public void loadFinish() {
            // Hiding the error layout touches a view, so it is posted to the UI thread.
            webAppView.webView.post(() -> {
                if (isErrorLayoutShown()) {
                    getErrorLayout().setVisibility(GONE);
                }
            });
            // Set directly on the bridge thread, before the posted tasks run.
            DocumentWebApp.this.setLoad(true);
            webAppView.webView.post(new FootPathUpdater(this));
        }
    }

    @Override
    public void setPermissions(boolean permissions) {
        super.setPermissions(permissions);
        // Keeps touch moving in step with permission whenever permission changes.
        setTouchMove(hasPermissions());
    }

    final List<String> getFootPathDatas() {
        if (footPathDatas == null) {
            footPathDatas = new ArrayList<>();
        }
        return footPathDatas;
    }

    public void setLoginId(long loginId) {
        uid = String.valueOf(loginId);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setWebAppListener(WebAppListener webAppListener) {
        this.webAppListener = webAppListener;
    }

    public void setWebAppUrl(String webAppUrl) {
        this.webAppUrl = webAppUrl;
    }

    public interface WebAppListener {
        void onWebAppEvent(DocumentWebApp webApp, String word, boolean mine);

        void onWebAppEventWithType(DocumentWebApp webApp, String word, boolean isWhereAdd, int type);
    }
}
