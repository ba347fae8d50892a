/*
 * Hosts an HTML slide player in a WebView with a drawing layer and a floating control layer above
 * it. onContentReady wires the views, loads the player URL, registers PptJsBridge under the name
 * "myHtmlPpt" and decrypts a bundled player asset into pptHtml. The page calls back through the
 * bridge on a non-UI thread, and each callback posts a runnable to the WebView's thread. Local
 * play and paging commands go out as JavaScript calls through onClick, and remote state comes in
 * through setStatusMsg. statusMsg, userOperated and the pen values are shared between these paths,
 * and release ends the cycle by nulling the listener and the WebView.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galsalor.classin.eosecurity.Security;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;
import cn.galsalor.classinsdk.classroom.board.BoardListener;
import cn.galsalor.classinsdk.classroom.board.DocumentPlayerListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.LanguageUtil;
import cn.galsalor.protocol.model.FootPrint;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 文件描述：h5模式文档的具体实现类
 */
public class DocumentPPTView extends DocumentView implements EOWebView.FingerEventListener, DocumentPlayerListener {
    // 网页视图
    EOWebView webView;
    // 解密后的h5播放器内容
    String pptHtml;
    // 绘图视图
    EoDrawingView drawView;
    // 悬浮视图层级
    DocumentFloatingLayerView floatingLayer;
    // h5同步状态
    private String statusMsg;
    // 总页数
    private int totalPage;
    // 课堂id
    long cid;
    int pendingFlag;
    // 播放控制按钮
    ImageButton stopButton, startButton;
    TextView positionView;
    // 当前显示页码
    int displayPage;
    // 总页数控件
    private TextView  durationView;
    // 本端是否操作过播放内容
    boolean userOperated;
    // 最小尺寸的基准宽度
    private int baseWidth;
    // 当前状态的白板画笔颜色
    private int penColor;
    // 当前状态的白板画笔尺寸
    private int penSize;
    float ratio;
    float classRoomScale;
    // 远程发送消息监听器
    BoardListener documentSendListener;
    /**
     * Each helper gets this view so it can reach its package-private fields.
     */
    PageDataSource penListener = new DocumentPptLayerListener(this);
    DrawStateListener drawListener = new DocumentPptDrawListener(this);
    DrawingColorConfig layerListener = new DocumentPptDrawAdapter(this);
    // 当前画笔模式
    int currentDrawState;

    public DocumentPPTView(Context context) {
        super(context);
    }

    /**
     * 修改当前h5状态
     */
    final void syncStatus() {
        // Does nothing before the page has loaded. An empty status, the value set in
        // onContentReady, is never pushed to the page.
        if (getLoad()) {
            if (statusMsg.equals("")) {
                return;
            }
            // 转义后作为js字符串参数传入
            String escaped = statusMsg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            webView.evaluateJavascript("syncClient.setSyncStatus('" + escaped + "')", null);
            floatingLayer.scheduleAutoHide();
        }
    }

    /**
     * 延时显示错误视图
     */
    final void showErrorAfterDelay() {
        // The handler message 1 is handled by onHandlerMessage, which reloads the player URL after
        // 3000 ms. The retry is scheduled even when the error layout is already showing.
        if (!isErrorLayoutShown()) {
            getErrorLayout().setVisibility(VISIBLE);
        }
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    /**
     * 上传当前页面绘制，并清空当前画板内容
     */
    final void sendFootPath() {
        // The path is built the same way as the one setFileID gives the drawing view, so the
        // empty-data record targets this document's whiteboard.
        SendFootPathModel footPath = new SendFootPathModel.Builder().crumb((byte) 1).path("WhiteBoard-".concat(getFileID()))
                .data(new byte[0]).build();
        // 发送清空操作的画笔
        if (documentSendListener != null) {
            documentSendListener.sendFootPath((byte) 0, cid, footPath);
        }
    }


    /**
     * 返回h5画板
     */
    public EoDrawingView getDrawView() {
        return drawView;
    }
    public String getStatusMsg() {
        return statusMsg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Clicks are ignored without permissions or before the page loads. Each action accepts two
        // view ids, so either control set sends the same command. Pause leaves userOperated
        // unchanged, but play and paging set it.
        if (hasPermissions() && getLoad()) {
            int id = v.getId();
            if (id == R.id.cm_document_default_stop_ib || id == R.id.cm_document_pager_stop) {
                // PPT停止动画
                webView.evaluateJavascript("syncClient.apiNode('pause')", null);
            } else if (id == R.id.cm_document_default_start_ib || id == R.id.cm_document_pager_play) {
                // PPT开始继续动画
                userOperated = true;
                webView.evaluateJavascript("syncClient.apiNode('play')", null);
            } else if (id == R.id.cm_document_default_text_left || id == R.id.cm_document_pager_left) {
                // PPT上一页
                userOperated = true;
                webView.evaluateJavascript("syncClient.apiNode('gotoPreviousSlide')", null);
            } else if (id == R.id.cm_document_default_text_right || id == R.id.cm_document_pager_right) {
                // PPT下一页
                userOperated = true;
                webView.evaluateJavascript("syncClient.apiNode('gotoNextSlide')", null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting runs the resize after the current layout pass, with the new width w.
        if (!isRelocated() && getContainerWidth() != 0) {
            post(new DocumentPptSizeRunnable(this, w));
        }
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    @Override
    public void setCurrentDrawState(int currentDrawState) {
        this.currentDrawState = currentDrawState;
    }

    public void setDocumentSendListener(BoardListener documentSendListener) {
        this.documentSendListener = documentSendListener;
    }

    @Override
    public void setDrawPenColor(int penColor) {
        // The color is kept only if the drawing view exists. It is applied now only while the pen
        // brush is active and the page is loaded; otherwise the next usePen uses it.
        if (getDrawView() == null)
            return;
        this.penColor = penColor;
        if (getDrawView().isPenBrushActive() && getLoad()) {
            usePen();
        }
    }

    @Override
    public void setDrawPenSize(int penSize) {
        // Follows the same rules as setDrawPenColor.
        if (getDrawView() == null)
            return;
        this.penSize = penSize;
        if (getDrawView().isPenBrushActive() && getLoad()) {
            usePen();
        }
    }

    @Override
    public void setFileID(String fileID) {
        super.setFileID(fileID);
        drawView.setSendMessagePath("WhiteBoard-".concat(getFileID()));
    }

    public void setLoginId(long uid) {
        if (drawView != null)
            drawView.setLoginId(uid);
    }

    @Override
    public void setPermissions(boolean permissions) {
        super.setPermissions(permissions);
        // Only a user with permissions can drag the view, and the floating layer stays pinned for
        // that user.
        setTouchMove(hasPermissions());
        floatingLayer.setPinned(permissions);
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
        // The state came from elsewhere, so the local-operation flag is cleared until the next
        // click or finger-up.
        userOperated = false;
        syncStatus();
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        floatingLayer.setNumberTotalPages(totalPage);
        durationView.setText(String.valueOf(totalPage));
    }

    @Override
    public void onDelete() {
        // Sends a clear record for this document's whiteboard, but only while a drawing view
        // exists.
        super.onDelete();
        // 删除当前页所有的画笔
        if (getDrawView() != null) {
            sendFootPath();
        }
    }

    @Override
    public void release() {
        getDrawView().reset();
        removeAllViews();
        // 销毁层级
        floatingLayer.releaseLayer();
        documentSendListener = null;
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.loadUrl("about:blank");
            VdsAgent.loadUrl((View) webView, "about:blank");
            webView = null;
        }
    }

    @Override
    public void erase() {
        getDrawView().recycle();
    }

    @Override
    public void pause() {
        getDrawView().commitNativeTouch();
    }

    @Override
    public void resetDrawState() {
        getDrawView().resetToTop();
    }

    @Override
    public void usePen() {
        if (!getLoad())
            return;
        // 重置画布,初始化笔刷
        getDrawView().clearCanvas();
        // -1 and -2 are the values set in onContentReady. If either one is still unset, the
        // default pen mode is used. For example, after setDrawPenSize(5) alone, the color is still
        // -2, so the default mode applies.
        if (penSize == -1 || penColor == -2) {
            getDrawView().setDrawPenMode(classRoomScale);
        } else {
            getDrawView().setPenModeWithColor(classRoomScale, penSize, penColor);
        }
    }

    @Override
    public void useEraser() {
        if (!getLoad())
            return;
        getDrawView().enableRectangleBrush();
    }

    @Override
    protected void onMaximized() {
        // 清除所有层级显示状态
        floatingLayer.setLayerVisible(false, false);
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // The layer is not shown while a touch is in progress or when the size type is 19.
        if (!isTouching() && getDocumentSizeType() != 19) {
            floatingLayer.setShownAnimated(true);
        }
    }

    @Override
    protected void bindContentView(View contentView) {
        addMoveView()
                .setCustomView(contentView.findViewById(R.id.class_room_document_below_layout), true)
                .setOnClickView(contentView.findViewById(R.id.cm_document_little_delete_iv))
                .setOnClickTarget(contentView.findViewById(R.id.document_minimize))
                .setViewClickListener(contentView.findViewById(R.id.cm_document_cut_iv))
                .setTouchMove(hasPermissions());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.class_room_document_ppt, container);
    }

    @Override
    protected void onContentReady(View contentView) {
        self = this;
        // These two values act as markers that usePen checks.
        penColor = -2;
        penSize = -1;
        // 开启绘图事件
        drawView = findViewById(R.id.class_room_document_ppt_draw);
        drawView.setDisableTouchDraw(false);
        drawView.setDrawScaleMode(1);
        // 加载默认网页视图
        webView = contentView.findViewById(R.id.cm_document_ppt_webView);
        webView.setOnFingerEvent(this);
        // Media in the player may start without a user gesture, and the user agent is replaced
        // with a fixed desktop-browser string.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/43.0.2357.134 Safari/537.36");
        webView.setWebViewClient(new DocumentPptWebViewClient(this, webView));
        floatingLayer = contentView.findViewById(R.id.class_room_document_ppt_supernatant);
        floatingLayer.setViewOnClick(this);
        positionView = contentView.findViewById(R.id.cm_document_default_pager_position);
        durationView = contentView.findViewById(R.id.cm_document_default_pager_duration);
        // 连接网页播放器
        String url = TimeUtils.playerUrl + LanguageUtil.INSTANCE.getLanguageCode();
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
        webView.addJavascriptInterface(new PptJsBridge(), "myHtmlPpt");
        // 加载解密h5
        try {
            // The whole asset is read, RC4-decrypted into a buffer of the same length and decoded
            // as UTF-8. On any exception the stack trace is printed and pptHtml stays null.
            byte[] source = readStream(context.getAssets().open("h5player.crypt"));
            byte[] dest = new byte[source.length];
            Security.getInstance().Rc4Decrypt(source, dest, source.length);
            pptHtml = new String(dest, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopButton = contentView.findViewById(R.id.cm_document_default_stop_ib);
        startButton = contentView.findViewById(R.id.cm_document_default_start_ib);
        ImageButton leftButton = contentView.findViewById(R.id.cm_document_default_text_left);
        ImageButton rightButton = contentView.findViewById(R.id.cm_document_default_text_right);
        startButton.setVisibility(VISIBLE);
        stopButton.setVisibility(GONE);
        stopButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // -1 means no page is displayed yet, so the first page the bridge reports is applied
        // unless it is also -1.
        displayPage = -1;
        statusMsg = "";
        baseWidth = 300;
    }

    @Override
    public void useCursor() {
        if (!getLoad())
            return;
        getDrawView().clearCanvas();
        getDrawView().setDisableTouchDraw(false);
    }

    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        super.onScaleChanged(scaleX, scaleY);
        // The minimum size follows baseWidth and the aspect ratio, plus 24 dp for the control bar
        // height. For example, scaleX = scaleY = 1 and an aspect of 1.5 give a width of 300 and a
        // height of 200 plus 24 dp in pixels, truncated to int.
        setDocumentViewMinimumWidth((int) (baseWidth * scaleX));
        setDocumentViewMinimumHeight(
                (int) (baseWidth / getAspectRatio() * scaleY + DensityUtil.dp2px(context, 24.0F)));
    }

    // 重新连接h5资源
    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 1 comes from showErrorAfterDelay. After release the webView is null, so no
        // reload is posted.
        if (msg.what == 1) {
            if (webView == null)
                return;
            webView.postLoadUrl(TimeUtils.playerUrl + LanguageUtil.INSTANCE.getLanguageCode());
        }
    }

    // 读取输入流的全部字节
    public static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
        // Read exceptions propagate to the caller.
        while ((len = inputStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inputStream.close();
        return outSteam.toByteArray();
    }

    // h5支持的接口
    class PptJsBridge {
        /**
         * JavascriptInterface methods run on a background thread, so every callback below posts
         * its work to the WebView's thread.
         */
        final DocumentPPTView pptView = DocumentPPTView.this;
        private PptJsBridge() {}

        @JavascriptInterface
        public void playerFinish() {
            webView.post(new DocumentPptLoadRunnable(this));
        }

        @JavascriptInterface
        public void loadHtmlFinished() {
            webView.post(new DocumentPptInitRunnable(this));
        }

        @JavascriptInterface
        public void getHtmlPptStatus(String message) {
            // The status is stored before the post, so the runnable reads the newest message.
            statusMsg = message;
            webView.post(new DocumentPptCallbackRunnable(this));
        }

        @JavascriptInterface
        public void edpSlideFinish() {
            webView.post(new DocumentPptReadyRunnable(this));
        }

        @JavascriptInterface
        public void getAnimationStates(final String states) {
            webView.post(new DocumentPptVisibilityRunnable(this, states));
        }

        @JavascriptInterface
        public void getDisplayPage(String pageNum) {
            // A non-numeric pageNum throws NumberFormatException. displayPage changes before the
            // post, so a repeat of the same page posts nothing.
            final int page = Integer.valueOf(pageNum);
            if (displayPage != page) {
                displayPage = page;
                webView.post(new DocumentPptPageRunnable(this));
            }
        }

    }

    // 更新足迹
    @Override
    public void drawFootPrints(List<FootPrint> data) {
        if (drawView != null) {
            // The text scales to the measured width against a 1280 base. For example, a width of
            // 640 gives 0.5. Nothing is drawn without a drawing view.
            drawView.setTextScale(drawView.getMeasuredWidth() / 1280.0f);
            drawView.setClassRoomWidthScale(classRoomScale);
            drawView.setDrawingViewTextScale(2.7f);
            drawView.addFootPrintBatch(data);
        }
    }

    /**
     * 函数作用：同步图层位置
     */
    public void syncLayerPosition(DrawingLayerItem item) {
        // The item's original top becomes its recent top, and its original left is written back
        // unchanged.
        setLayerPosition(item, item.getOriginalTop(), item.getOriginalLeft());
    }

    // 设置图层位置
    private void setLayerPosition(DrawingLayerItem item, float x, float y) {
        item.setRecentlyTop(x);
        item.setOriginalLeft(y);
    }

    @Override
    public void onFingerUp() {
        // Marks local interaction. setStatusMsg clears the flag again.
        userOperated = true;
    }


}
