/*
 * Shows a downloaded PDF with a drawing layer on top and a floating control strip. setPDFUrl must
 * come before setFileID, which names the drawing path after the file and starts the download.
 * ProgressListener callbacks turn progress and completion into handler messages 1 and 2, and
 * onHandlerMessage updates the progress bar and finally loads the file into pdfView with the
 * listener objects. Page navigation, size and scale changes keep pageIndex, pageTop and the pen
 * scale in step with the view. release tears down the listeners, the download, the PDF and the
 * floating layer.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.board.BoardListener;
import cn.galsalor.classinsdk.classroom.board.DocumentPlayerListener;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.PenBrush;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;
import cn.galsalor.classinsdk.classroom.download.FileDownloader;
import cn.galsalor.classinsdk.classroom.download.ProgressListener;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.protocol.model.FootPrint;

import com.eeoa.eopdf.PDFView;
import com.eeoa.eopdf.listener.PdfCallBackType;
import com.eeoa.eopdf.util.FitPolicy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class DocumentPDFView extends DocumentView implements ProgressListener, DocumentPlayerListener {
    EoDrawingView drawView;
    PDFView pdfView;
    private String pdfUrl;
    /**
     * Base page size in dp, set to 360 in onContentReady; onScaleChanged uses it for the minimum
     * size.
     */
    private int pageSizeDp;
    /**
     * usePen treats -1 as the default pen; the field starts at 0, so the default applies only once
     * -1 is set.
     */
    private int penSize;
    private int penColor;
    /**
     * Current page and its offset; pageIndex starts at -1 in onContentReady and changes through
     * the arrow buttons or the setters.
     */
    int pageIndex, pageTop;
    long cid;
    BoardListener sendListener;
    TextView pagerPosition, pagerDuration;
    private ProgressBar progressBar;
    /**
     * Makes sure the progress bar max is set only once, from the total in the first onProgress
     * call.
     */
    private boolean maxSet;
    private Disposable loadSubscription;
    File pdfFile;
    private float drawScale; //绘画view 相对于预设的容器 的 xml的比例
    int drawState;
    DocumentFloatingLayerView floatingLayer;
    private float containerScale; //容器相对于预设 的比例
    /**
     * These field names do not match their listener types (for example, scrollListener is the
     * error listener). The builder in onHandlerMessage wires each one by its type, so go by the
     * type when changing them.
     */
    private com.eeoa.eopdf.listener.OnPageScrollListener documentListener = new DocumentPageScrollListener(this);
    private com.eeoa.eopdf.listener.OnPageChangeListener loadCallback = new DocumentPageChangeListener(this);
    private com.eeoa.eopdf.listener.OnLoadCompleteListener renderListener = new DocumentLoadListener(this);
    private com.eeoa.eopdf.listener.PdfListener scrollListener = new PdfErrorListener(this);
    private com.eeoa.eopdf.listener.OnPageErrorListener pageChangeListener = new DocumentPdfPageErrorListener(this);
    private com.eeoa.eopdf.listener.OnRenderListener zoomListener = new DocumentPdfRenderedListener(this);
    private com.eeoa.eopdf.listener.OnPdfScrollListener errorListener = new DocumentPdfScrollListener(this);
    private com.eeoa.eopdf.listener.OnPdfSizeChangeListener pageTapListener = new DocumentPdfSizeListener(this);

    PageDataSource drawListener = new DocumentPdfLayerListener(this);

    DrawStateListener brushListener = new DrawingListener(this);

    DrawingColorConfig drawIndexListener = new PageIndexListener(this);


    private FileDownloader fileLoader = new FileDownloader();

    public int pendingState;

    public DocumentPDFView(Context context) {
        super(context);
    }


    /**
     * Sends crumb 1, path WhiteBoard-<fileID> and empty data to the board listener. The listener
     * is read once into a local so the null check and the call see the same value.
     */
    private void sendFootPathModel(){
        SendFootPathModel model = new SendFootPathModel.Builder().crumb((byte) 1).path("WhiteBoard-".concat(getFileID())).data(new byte[]{}).build();
        BoardListener listener;
        if ((listener = sendListener) != null){
            listener.sendFootPath((byte) 0, cid, model);
        }
    }

    public EoDrawingView getDrawView() {
        return drawView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageTop() {
        return pageTop;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Arrow clicks are ignored without permissions or before load, and paging is skipped when
        // the whole document is shorter than the view. Otherwise pageIndex moves by one and is
        // passed through pdfView.validPage. The view then jumps there with the SERVER callback
        // type, pageTop is read back for that page, and the document listener is given this view.
        if (!hasPermissions() || !getLoad()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cm_document_default_text_left || id == R.id.cm_document_pager_left) {
            if (pdfView != null) {
                if (pdfView.getDocLen() < pdfView.getMeasuredHeight()) {
                    return;
                }
                pageIndex--;
                pageIndex = pdfView.validPage(pageIndex);
                pdfView.jumpTo(pageIndex, true, PdfCallBackType.SERVER);
                pageTop = pdfView.getOffsetInPage(pageIndex);
                getDocumentViewListener().onDocumentDetached(self);
            }
        } else if (id == R.id.cm_document_default_text_right || id == R.id.cm_document_pager_right) {
            if (pdfView != null) {
                if (pdfView.getDocLen() < pdfView.getMeasuredHeight()) {
                    return;
                }
                pageIndex++;
                pageIndex = pdfView.validPage(pageIndex);
                pdfView.jumpTo(pageIndex, true, PdfCallBackType.SERVER);
                pageTop = pdfView.getOffsetInPage(pageIndex);
                getDocumentViewListener().onDocumentDetached(self);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Download failures are logged, and an ErrorCheckRunnable is posted on this view.
        EOLogger.i("document", t.getMessage());
        post(new ErrorCheckRunnable(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // pdfView's size-changing flag follows isRelocated on every size change, including those
        // that return early below.
        if (null != pdfView) {
            pdfView.setSizeChanging(this.isRelocated());
        }
        if (isRelocated()) {
            return;
        }
        // A zero container width leaves drawScale and the drawing view's scales unchanged.
        if (getContainerWidth() == 0) {
            return;
        }
        // Example: a container width of 1920 gives containerScale 1.5. With w 640 and a client
        // width of 800 the ratio is 0.8, so drawScale becomes 1.2, the factor usePen passes to the
        // pen.
        containerScale = getContainerWidth() / 1280.0F;
        drawScale = w / (float) getClientOWidth();
        drawScale = drawScale * containerScale;
        EOLogger.i("document", drawScale + "pdf 白板上画笔的缩放比" + containerScale);
        // An active pen is applied again so its stroke follows the new scale.
        if (drawView.isPenBrushActive()) {
            usePen();
        }
        if (null != drawView) {
            // The text scale uses the measured width rather than w, multiplied by the same
            // container scale.
            float scaleDraw = (float) getMeasuredWidth() / (float) getClientOWidth();
            drawView.setTextScale(scaleDraw * containerScale);
            drawView.setClassRoomWidthScale(scaleDraw * containerScale);
            drawView.setDrawingViewTextScale(1.3f);
        }
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    @Override
    public void setCurrentDrawState(int state) {
        this.drawState = state;
    }

    public void setDocumentSendListener(BoardListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void setDrawPenColor(int color) {
        //画笔颜色 增加 颜色变量 ，下次 重新加载 使用这个颜色
        if (getDrawView() == null) {
            return;
        }
        // The color is stored even before load, so the next usePen applies it; it takes effect now
        // only while the pen is active and the PDF is loaded.
        penColor = color;
        if (getDrawView().isPenBrushActive() && getLoad()) {
            usePen();
        }

    }

    @Override
    public void setDrawPenSize(int size) {
        if (getDrawView() == null) {
            return;
        }
        // Same rule as for the color: always stored, applied at once only with an active pen after
        // load.
        penSize = size;
        if (getDrawView().isPenBrushActive() && getLoad()) {
            usePen();
        }
    }

    @Override
    public void setFileID(String fileID) {
        super.setFileID(fileID);
        // Needs drawView from onContentReady and pdfUrl from setPDFUrl, because loadPdf reads the
        // URL.
        drawView.setSendMessagePath("WhiteBoard-".concat(getFileID()));
        loadPdf(fileID);
    }

    public void setLoginId(long loginId) {
        if (null != drawView) {
            drawView.setLoginId(loginId);
        }
    }

    public void setPDFUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageTop(int pageTop) {
        this.pageTop = pageTop;
    }

    @Override
    public void setPermissions(boolean permissions) {
        super.setPermissions(permissions);
        // Dragging and pinning of the floating strip both follow the permission; a pinned strip
        // keeps no 4 s timer.
        setTouchMove(hasPermissions());
        floatingLayer.setPinned(permissions);
    }

    @Override
    public void onDelete() {
        super.onDelete();
        if (getDrawView() != null) {
            sendFootPathModel();
        }
    }

    @Override
    public void release() {
        documentListener = null;
        loadCallback = null;
        renderListener = null;
        scrollListener = null;
        pageChangeListener = null;
        zoomListener = null;
        errorListener = null;
        pageTapListener = null;
        drawListener = null;
        brushListener = null;
        drawIndexListener = null;
        getDrawView().resetToTop();
        getDrawView().reset();
        // The download is disposed and the PDF recycled before the handler queue is cleared, so a
        // queued message 2 is dropped instead of running against a null pdfView.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (null != pdfView) {
            pdfView.recycle();
            pdfView = null;
        }
        sendListener = null;
        handler.removeCallbacksAndMessages(null);
        floatingLayer.releaseLayer();
        removeAllViews();
    }

    private void loadPdf(String fileID) {
        // The Disposable is kept so release can stop the download; the downloader reports back to
        // this view as its ProgressListener and is given the .pdf suffix.
        loadSubscription = fileLoader.download(pdfUrl, fileID, this, ".pdf");
    }


    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 1 carries progress in bytes, shown in KiB to match the max set in onProgress.
        // Message 2 carries the ready file and loads it from page 0. Message 3 restarts the
        // download with titleStr as the file id.
        if (msg.what == 1) {
            //进度
            long pro = (long) msg.obj;
            // Example: 1,048,576 bytes sets the progress to 1024.
            progressBar.setProgress((int) (pro / 1024L));
        } else if (msg.what == 2) {
            progressBar.setVisibility(View.GONE);
            final File file = (File) msg.obj;
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onPageChange(loadCallback)
                    .enableSwipe(true)
                    .onLoad(renderListener)
                    .onPageScroll(documentListener)
                    .onPdfScroll(errorListener)
                    .onPdfSizeChange(pageTapListener)
                    .spacing(1)
                    .onError(scrollListener)
                    .enableAntialiasing(false)
                    .pageFitPolicy(FitPolicy.BOTH)
                    .onRender(zoomListener)
                    .onPageError(pageChangeListener)
                    .load();
        } else if (msg.what == 3) {
            loadPdf(titleStr);
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        if (!maxSet) {
            // The total is converted to KiB once, so 5,242,880 bytes gives a max of 5120; a later,
            // different total does not change it.
            progressBar.setMax((int) (total / 1024L));
            maxSet = true;
        }
        // Progress goes to the handler as message 1 instead of updating the bar here.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    @Override
    public void onFileReady(File targetFile) {
        // The file is kept in pdfFile, then passed to the handler as message 2, which builds the
        // PDF view.
        pdfFile = targetFile;
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = targetFile;
        handler.sendMessage(msg);
    }


    public void scrollToPage(int pageIndex, int pageTop) {
        if (!loaded) {
            return;
        }
        if (pageIndex < 0 || pageTop < 0) {
            return;
        }
        // Every accepted scroll restarts the floating strip's 4 s timer before the jump to the
        // given offset within the page.
        if (null != floatingLayer) {
            floatingLayer.scheduleAutoHide();
        }

        if (pdfView != null) {
            pdfView.jumpTo(pageIndex, pageTop, true, PdfCallBackType.SERVER);
        }
    }

    public void applyLayerState(DrawingLayerItem item) {
        // Always starts from the item's stored original top and left, so repeated calls give the
        // same result.
        applyLayerPosition(item, item.getOriginalTop(), item.getOriginalLeft());
    }

    private void applyLayerPosition(DrawingLayerItem item, float top, float left) {
        if (!loaded) {
            return;
        }
        // params[0] is taken as the page and params[1] as the offset subtracted from top. For
        // example, top 1500 with params {2, 1400} gives page 2, final top 1400 and recently top
        // 100. A negative result is clamped to 0.
        float[] params = pdfView.getPageAndOffsetAt(top);
        float recentlyTop = top - params[1];
        if (recentlyTop < 0) {
            recentlyTop = 0;
        }
        item.setAtPresentPage((int) params[0]);
        item.setFinalTop(params[1]);
        item.setRecentlyTop(recentlyTop);
        item.setOriginalLeft(left);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.class_room_document_pdf, container);
    }

    @Override
    protected void bindContentView(View view) {
        // The lower bar is the movable area, the delete and minimize icons are click targets, and
        // the cut icon gets the click listener; dragging is on only with permissions.
        addMoveView()
                .setCustomView(view.findViewById(R.id.class_room_document_below_layout), true)
                .setOnClickView(view.findViewById(R.id.cm_document_little_delete_iv))
                .setOnClickTarget(view.findViewById(R.id.document_minimize))
                .setViewClickListener(view.findViewById(R.id.cm_document_cut_iv))
                .setTouchMove(hasPermissions());
    }

    @Override
    protected void onSizeTypeChanged(int sizeType) {
        super.onSizeTypeChanged(sizeType);
    }

    @Override
    public void drawFootPrints(List<FootPrint> events) {
        if (null != drawView) {
            drawView.addFootPrintBatch(events);
        }
    }

    @Override
    public void pause() {
        // Commits any touch in progress on the drawing view.
        getDrawView().commitNativeTouch();
    }

    @Override
    protected void onContentReady(View contentView) {
        // self is the value onClick passes to the document listener.
        this.self = DocumentPDFView.this;
        drawView = findViewById(R.id.class_room_document_pdf_draw);
        drawView.setDisableTouchDraw(false);
        drawView.setDrawScaleMode(0);
        drawView.setSendDrawIndex(false);
        pagerPosition = contentView.findViewById(R.id.cm_document_default_pager_position);
        pagerDuration = contentView.findViewById(R.id.cm_document_default_pager_duration);
        pdfView = contentView.findViewById(R.id.class_room_document_pdf_view);
        pdfView.setBackgroundColor(Color.LTGRAY);
        floatingLayer = contentView.findViewById(R.id.class_room_document_pdf_supernatant);
        // The strip's play/stop buttons are hidden for PDFs, and its arrows share onClick with the
        // default left and right texts.
        floatingLayer.setPageControlsVisible(false);
        floatingLayer.setViewOnClick(this);
        findViewById(R.id.cm_document_default_text_left).setOnClickListener(this);
        findViewById(R.id.cm_document_default_text_right).setOnClickListener(this);
        progressBar = findViewById(R.id.class_in_document_pdf_pb);
        progressBar.setVisibility(View.VISIBLE);
        // -1 means no page yet; the 360 dp base size is what onScaleChanged scales.
        pageIndex = -1;
        pageSizeDp = 360;
    }

    @Override
    public void useCursor() {
        if (!getLoad()) {
            return;
        }
        // Both cursor and pen need a loaded PDF and start by clearing the canvas.
        getDrawView().clearCanvas();
        getDrawView().setDisableTouchDraw(false);
    }

    @Override
    public void erase() {
        getDrawView().recycle();
    }

    @Override
    protected void onMaximized() {
        // Hides without animation; shown becomes false, so no timer is queued.
        floatingLayer.setLayerVisible(false, false);
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        if (!isTouching()) {
            // Size type 19 gets no fade-in, and during a touch the strip is left as it is.
            if(getDocumentSizeType() != 19){
                floatingLayer.setShownAnimated(true);
            }
        }
    }

    @Override
    public void usePen() {
        if (!getLoad()) {
            return;
        }
        getDrawView().clearCanvas();
        // A penSize of -1 picks the default pen at drawScale; any other value, including the
        // starting 0, uses the stored size and color.
        if (penSize != -1) {
            getDrawView().setPenModeWithColor(drawScale, penSize, penColor);
        } else {
            getDrawView().setDrawPenMode(drawScale);
        }

    }

    @Override
    public void resetDrawState() {

    }


    @Override
    public void useEraser() {
        if (!getLoad()) {
            return;
        }
        getDrawView().enableRectangleBrush();
    }

    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        super.onScaleChanged(scaleX, scaleY);
        // The minimum size follows the 360 dp base page. For example, scaleX 2 gives a width of
        // 720. With aspect 1.5 and scaleY 2 the height is 240 × 2 = 480, plus 24 dp in px, the
        // same height the floating strip gets in inflateLayer.
        setDocumentViewMinimumWidth((int) (pageSizeDp * scaleX));
        setDocumentViewMinimumHeight((int) ((pageSizeDp / getAspectRatio()) * scaleY + DensityUtil.dpToPx(context, 24.0F)));
    }

}
