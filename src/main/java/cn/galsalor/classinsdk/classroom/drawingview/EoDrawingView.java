/*
 * Keeps a drawing canvas, hosted in a vertical scroll container, in step with a shared board over
 * footprint messages. Incoming encoded footprints are dispatched by their first byte and replayed
 * onto the inner DrawingView, with normalized coordinates mapped onto the canvas width and total
 * height. Local pen strokes, layer moves, resizes, removals, added photos and user-driven page
 * scrolls go the other way. Their pixel values are divided by that same width and height, encoded,
 * queued, and sent as one batch 200 ms after the first queued item. The canvas height is the page
 * height times the page count, set through setters or the Configurator. Stored board files can be
 * fetched and replayed through the same apply-and-queue path.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.classinsdk.classroom.download.RequestManager;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;
import cn.galsalor.classinsdk.classroom.drawingview.callback.FootPathSender;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;
import cn.galsalor.classinsdk.classroom.drawingview.util.CoordinateConverter;
import cn.galsalor.classinsdk.classroom.drawingview.util.UuidUtil;
import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.text.TextBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.CenterCircleBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.DrawingBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.EllipseBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.LineBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.PenBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.RectangleBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.ShapeBrush;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;
import cn.galsalor.classinsdk.classroom.model.EdbOwner;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.model.blackboards.AbsoluteMove;
import cn.galsalor.classinsdk.classroom.model.blackboards.ChangePage;
import cn.galsalor.classinsdk.classroom.model.blackboards.ChangeSize;
import cn.galsalor.classinsdk.classroom.model.blackboards.ChangeZValue;
import cn.galsalor.classinsdk.classroom.model.blackboards.DrawLine;
import cn.galsalor.classinsdk.classroom.model.blackboards.DrawPixmap;
import cn.galsalor.classinsdk.classroom.model.blackboards.DrawText;
import cn.galsalor.classinsdk.classroom.model.blackboards.Drawing;
import cn.galsalor.classinsdk.classroom.model.blackboards.EeoEdb;
import cn.galsalor.classinsdk.classroom.model.blackboards.FinishDraw;
import cn.galsalor.classinsdk.classroom.model.blackboards.LockOrUnLock;
import cn.galsalor.classinsdk.classroom.model.blackboards.PointEdb;
import cn.galsalor.classinsdk.classroom.model.blackboards.Remove;
import cn.galsalor.classinsdk.classroom.model.blackboards.StartDraw;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.FootPrint;
import cn.galsalor.protocol.model.Palette;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the listener for its own DrawingView's step, layer and config callbacks. It is also the
 * Runnable posted on itself to flush queued footprints.
 */
public class EoDrawingView extends ScrollView implements DrawingView.DrawingLayerListener, DrawingView.DrawingStepListener, DrawingConfigListener, Runnable {
    private static final String TAG = "EoDrawingView";
    /**
     * Server-side brushes are created lazily and reused. Each incoming StartDraw reconfigures the
     * matching shared instance before handing it to the DrawingView.
     */
    private PenBrush serverPen;
    private RectangleBrush serverRectangleBrush;
    private CenterCircleBrush centerCircleBrush;
    private EllipseBrush ellipseBrush;
    private LineBrush lineBrush;
    private TextBrush textBrush;

    /**
     * Local brushes: rectangleBrush is the selection rectangle, and penBrush is the one pen
     * instance that obtainPenBrush returns for every pen mode change.
     */
    private RectangleBrush rectangleBrush;
    private PenBrush penBrush;
    DrawingView drawingView;
    private Context context;
    private long loginId;
    /**
     * Value onTouchEvent returns while touchDrawDisabled is false, deciding whether this view
     * claims the touch without scrolling.
     */
    private boolean touchPass;
    /**
     * Both feed into the font size of incoming text shapes; see the DrawText case of
     * applyStartDraw. The second is a plain multiplier, so while it is 0 the size is 0.
     */
    private float textScale;
    private float drawingViewTextScale;
    private String sendMessagePath;
    /**
     * True only while scrolling comes from a fling or a two-finger drag. onScrollChanged
     * broadcasts page changes only then, so programmatic scrolls clear it first to stay silent.
     */
    private boolean flinging = false;
    private boolean touchDrawDisabled;
    /**
     * Their product is the canvas total height. Both are 0 until set, and a product of 0 makes
     * setDrawSumHeight ignore the update.
     */
    private int onePageHeight;
    private int numberOfPages;
    /**
     * Scratch lists reused by every removal and move. Each call clears them, so their contents are
     * only valid until the next call.
     */
    private List<UUID> deleteLayerViews;
    private List<AbsoluteMove.MoveElement> moveElements;
    /**
     * 0 means use the DrawingView's measured width; any other value replaces it in every
     * coordinate conversion.
     */
    private int drawingViewWidthOverride;
    /**
     * Batches handed in through addFootPrintBatch; each append is followed by one message 2 to
     * handler.
     */
    List<List<FootPrint>> footPrintBatches;
    /**
     * Outgoing footprints waiting for the next run(). footPrintSendPending is true while a run is
     * posted, so only the first footprint after a flush schedules one.
     */
    private List<FootPrint> footPrints;

    long scrollDelay;
    /**
     * Scratch results of the last coordinate conversion in applyStartDraw and applyDrawing,
     * overwritten on each call.
     */
    private float pointX;
    private float pointY;
    private AlertDialog dialog;
    int currentIndex;
    int currentBlackBoardEdbState;
    /**
     * Receives all outgoing footprints, palettes and scroll, page and layer notifications; reset()
     * replaces it with a fresh instance.
     */
    private FootPathSender sender = new FootPathSender();
    /**
     * When false, scroll-driven page changes are still reported to the sender, but no ChangePage
     * footprint is queued.
     */
    private boolean sendDrawIndex;
    /**
     * Every board id passed to loadFootPathFile, appended in call order with duplicates kept.
     */
    private List<String> requestedPaths;
    private boolean footPrintSendPending;

    /**
     * Created with this view; addFootPrintBatch signals it with message 2.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new FootPrintHandler(this);
    /**
     * Factor applied to incoming line widths of strokes and shapes before they are set on the
     * server brushes.
     */
    private float classRoomWidthScale;

    /**
     * Dispatches on the first data byte, which is the same command id the outgoing code here
     * writes: 0 StartDraw, 1 Drawing, 2 FinishDraw, 4 Remove, 5 ChangePage, 6 ChangeSize, 12
     * AbsoluteMove. Each case decodes the whole byte array into its model and applies it, and
     * unknown ids fall through to nothing. Without a DrawingView the footprint is dropped after
     * logging. An empty data array throws ArrayIndexOutOfBoundsException at the first read.
     */
    private void applyFootPrint(FootPrint footPrint) {
        if (drawingView == null) {
            EOLogger.i(TAG, "DrawingView == null");
            return;
        }
        switch (footPrint.getData()[0]) {
            case 0:
                StartDraw startDraw = new StartDraw();
                startDraw.decode(footPrint.getData());
                applyStartDraw(startDraw);
                break;
            case 1:
                Drawing drawing = new Drawing();
                drawing.decode(footPrint.getData());
                applyDrawing(drawing);
                break;
            case 2:
                FinishDraw finishDraw = new FinishDraw();
                finishDraw.decode(footPrint.getData());
                applyFinishDraw(finishDraw);
                break;
            case 4://Remove
                Remove remove = new Remove();
                remove.decode(footPrint.getData());
                applyDeletedLayers(remove.getShapeIdList());
                break;
            case 5://ChangePage
                ChangePage changePage = new ChangePage();
                changePage.decode(footPrint.getData());
                // The decoded value is a page index, not pixels. setPageIndex routes it through
                // the double overload, which clamps it and scrolls without broadcasting again.
                setPageIndex(changePage.getPageIndex());
                break;
            case 6://ChangeSize
                ChangeSize changeSize = new ChangeSize();
                changeSize.decode(footPrint.getData());
                applyChangeSize(changeSize);
                break;
            case 7:
                LockOrUnLock lockOrUnLock = new LockOrUnLock();
                lockOrUnLock.decode(footPrint.getData());
                break;
            case 8:
                ChangeZValue changeZValue = new ChangeZValue();
                changeZValue.decode(footPrint.getData());
                break;
            case 10://撤销
                // Undo and redo run immediately: canUndo and canRedo call undo() and redo() on the
                // DrawingView, and the boolean result is only logged.
                boolean canUndo = canUndo();
                EOLogger.d(TAG, "是否撤销成功" + canUndo);
                break;
            case 11://重做
                boolean canRedo = canRedo();
                EOLogger.d(TAG, "是否重做成功" + canRedo);
                break;
            case 12://AbsoluteMove
                AbsoluteMove absoluteMove = new AbsoluteMove();
                absoluteMove.decode(footPrint.getData());
                applyMoveElements(absoluteMove.getMoveElements());
                break;
            default://未知的操作
                break;
        }
    }

    /**
     * Moves each layer to a normalized position while keeping its size. Example: position (0.25,
     * 0.5) on a canvas 1000 px wide and 3000 px tall gives left 250 and top 1500, so a 200 x 100
     * layer ends at right 450, bottom 1600. Ids with no matching layer are skipped, and the int
     * cast truncates toward zero.
     */
    private void applyMoveElements(List<AbsoluteMove.MoveElement> moveElements) {
        for (AbsoluteMove.MoveElement moveElement : moveElements) {
            View layerView = findLayerView(moveElement.getShapeId());
            if (layerView == null) {
                continue;
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layerView.getLayoutParams();
            int newLeft = (int) (moveElement.getPositionX() * getDrawingViewWidth());
            int newTop = (int) (moveElement.getPositionY() * getDrawingViewSumHeight());
            int right = newLeft + rl.width;
            int bottom = newTop + rl.height;
            rl.leftMargin = newLeft;
            rl.topMargin = newTop;
            // The layout params move the view, and updateLayerBounds keeps the DrawingView's own
            // record of the bounds in step with it.
            layerView.setLayoutParams(rl);
            drawingView.updateLayerBounds(UuidUtil.toUuid(moveElement.getShapeId()), newLeft, newTop, right, bottom, true);
        }
    }

    /**
     * Converts the byte ids to UUIDs in the reused deleteLayerViews list and removes them all in
     * one call. An empty list returns before the shared list is touched.
     */
    private void applyDeletedLayers(List<byte[]> idList) {
        if (idList.size() <= 0) {
            return;
        }
        getDeleteLayerViews().clear();
        for (byte[] bytes : idList) {
            getDeleteLayerViews().add(UuidUtil.toUuid(bytes));
        }
        deleteLayers(getDeleteLayerViews());
    }

    /**
     * Only shape type 4, the image type used by onPhotoAdded and by applyStartDraw's pixmap case,
     * is resized; other types are ignored. Values are mapped to pixels and rounded with Math.rint.
     * For example, width 0.3333 on a 1000 px canvas gives 333 px, and an exact half such as 332.5
     * rounds to the even 332.
     */
    private void applyChangeSize(ChangeSize changeSize) {
        if (changeSize.getShapeType() == 4) {
            View layerView = findLayerView(changeSize.getShapeId());
            if (layerView == null) {
                return;
            }
            int newLeft = (int) Math.rint(changeSize.getPositionX() * getDrawingViewWidth());
            int newTop = (int) Math.rint(changeSize.getPositionY() * getDrawingViewSumHeight());
            int newWidth = (int) Math.rint(changeSize.getScaleWidth() * getDrawingViewWidth());
            int newHeight = (int) Math.rint(changeSize.getScaleHeight() * getDrawingViewSumHeight());
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layerView.getLayoutParams();
            rlParams.leftMargin = newLeft;
            rlParams.topMargin = newTop;
            rlParams.width = newWidth;
            rlParams.height = newHeight;
            layerView.setLayoutParams(rlParams);
            drawingView.updateLayerBounds(UuidUtil.toUuid(changeSize.getShapeId()),
                    newLeft, newTop, newWidth + newLeft, newHeight + newTop, true);
        }
    }

    /**
     * Linear search of the DrawingView's layers by UUID, returning null when none matches; every
     * caller here skips the shape in that case. The cast requires each DrawingLayerItem to be a
     * View.
     */
    @Nullable
    private View findLayerView(byte[] shapeId) {
        for (DrawingLayerItem drawingLayerItem : drawingView.getLayerViews()) {
            if (drawingLayerItem.getLayerHierarchy().compareTo(UuidUtil.toUuid(shapeId)) == 0) {
                return (View) drawingLayerItem;
            }
        }
        return null;
    }

    /**
     * Closes the remote shape by id. For text (type 3), the server brush is switched back to the
     * server pen, so the text brush set in applyStartDraw is not left active for the next remote
     * shape.
     */
    public void applyFinishDraw(FinishDraw finishDraw) {
        drawingView.finishServerDraw(UuidUtil.toUuid(finishDraw.getUUID()));
        if (finishDraw.getShapeType() == 3) {
            drawingView.setServerBrush(getServerPen());
        }
    }

    /**
     * Extends a remote shape with one more point, converting the normalized x against the canvas
     * width and y against the total height. Text (type 3) instead sets the shape's text. Types
     * without a case, such as the image type 4, are ignored because images arrive whole in
     * StartDraw.
     */
    public void applyDrawing(Drawing drawing) {
        switch (drawing.getShapeType()) {
            case 0://DrawLine
                pointX = CoordinateConverter.scale(drawing.getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(drawing.getPointY(), getDrawingViewSumHeight());
                drawingView.moveServerDraw(pointX, pointY, UuidUtil.toUuid(drawing.getShapeId()));
                break;
            case 1://DrawRect
                pointX = CoordinateConverter.scale(drawing.getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(drawing.getPointY(), getDrawingViewSumHeight());
                drawingView.moveServerDraw(pointX, pointY, UuidUtil.toUuid(drawing.getShapeId()));
                break;
            case 2://DrawCenterCircle
                pointX = CoordinateConverter.scale(drawing.getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(drawing.getPointY(), getDrawingViewSumHeight());
                drawingView.moveServerDraw(pointX, pointY, UuidUtil.toUuid(drawing.getShapeId()));
                break;
            case 3://DrawText
                drawingView.setServerText(UuidUtil.toUuid(drawing.getShapeId()), drawing.getText());
                break;
            case 6://DrawEllipse
                pointX = CoordinateConverter.scale(drawing.getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(drawing.getPointY(), getDrawingViewSumHeight());
                drawingView.moveServerDraw(pointX, pointY, UuidUtil.toUuid(drawing.getShapeId()));
                break;
            case 7://Line
                pointX = CoordinateConverter.scale(drawing.getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(drawing.getPointY(), getDrawingViewSumHeight());
                drawingView.moveServerDraw(pointX, pointY, UuidUtil.toUuid(drawing.getShapeId()));
                break;
        }

    }

    /**
     * Starts a remote shape. The matching lazily created server brush gets the converted line
     * width and the color, it becomes the server brush, and then drawing starts at the converted
     * first point under the sender's shape id. In every case the brush is set before
     * startServerDraw. Types 2, 6 and 7 read their geometry from the DrawRect payload, like type
     * 1.
     */
    public void applyStartDraw(StartDraw startDraw) {
        byte shapeType = startDraw.getShapeType();
        UUID shapeId = UuidUtil.toUuid(startDraw.getShapeId());
        switch (shapeType) {
            case 0://DrawLine
                // Line width is converted with classRoomWidthScale rather than the canvas width,
                // so widths follow the configured scale and not the canvas size.
                float width0 = CoordinateConverter.scale(startDraw.getDrawLine().getLineWidth(), classRoomWidthScale);
                getServerPen().setColor(startDraw.getDrawLine().getColor());
                getServerPen().setSize(width0);
                drawingView.setServerBrush(getServerPen());
                pointX = CoordinateConverter.scale(startDraw.getDrawLine().getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawLine().getPointY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            case 1://DrawRect
                float width1 = CoordinateConverter.scale(startDraw.getDrawRect().getLineWidth(), classRoomWidthScale);
                getServerRectangleBrush().setColor(startDraw.getDrawRect().getLineColor());
                getServerRectangleBrush().setSize(width1);
                drawingView.setServerBrush(getServerRectangleBrush());
                pointX = CoordinateConverter.scale(startDraw.getDrawRect().getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawRect().getPointY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            case 2://DrawCenterCircle
                float width2 = CoordinateConverter.scale(startDraw.getDrawRect().getLineWidth(), classRoomWidthScale);
                getCenterCircleBrush().setColor(startDraw.getDrawRect().getLineColor());
                getCenterCircleBrush().setSize(width2);
                drawingView.setServerBrush(getCenterCircleBrush());
                pointX = CoordinateConverter.scale(startDraw.getDrawRect().getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawRect().getPointY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            case 3://DrawText
                // The converted size is multiplied by drawingViewTextScale, so
                // setDrawingViewTextScale must be called before text arrives; otherwise the size
                // is 0.
                float fontSize3 = CoordinateConverter.scale(startDraw.getDrawText().getFontSize(), textScale) * drawingViewTextScale;
                getTextBrush().setTextSize(0, fontSize3);
                getTextBrush().setColor(startDraw.getDrawText().getTextColor());
                getTextBrush().setTextStyle(0);
                drawingView.setServerBrush(getTextBrush());
                pointX = CoordinateConverter.scale(startDraw.getDrawText().getPositionX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawText().getPositionY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            case 4://DrawPixmap
                DrawPixmap drawPixmap = startDraw.getDrawPixmap();
                // Size is the scaled size divided by its scale factor, then mapped to pixels.
                // Example: scaledWidth 0.4 with xscale 1 on a 1000 px canvas gives 400 px, which
                // round-trips what onPhotoAdded sends. An xscale of 0 would give an infinite
                // width.
                double width = drawPixmap.getScaledWidth() / drawPixmap.getXscale() * getDrawingViewWidth();
                double height = drawPixmap.getScaledHeight() / drawPixmap.getYscale() * getDrawingViewSumHeight();
                double x = drawPixmap.getPositionX() * getDrawingViewWidth();
                double y = drawPixmap.getPositionY() * getDrawingViewSumHeight();
                byte[] pixData = drawPixmap.getPixMapData();
                drawingView.addServerPixmap(shapeId, pixData, x, y, width, height, startDraw.getIsLocked());
                break;
            case 6://DrawEllipse
                float width6 = CoordinateConverter.scale(startDraw.getDrawRect().getLineWidth(), classRoomWidthScale);
                getEllipseBrush().setColor(startDraw.getDrawRect().getLineColor());
                getEllipseBrush().setSize(width6);
                drawingView.setServerBrush(getEllipseBrush());
                pointX = CoordinateConverter.scale(startDraw.getDrawRect().getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawRect().getPointY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            case 7://Line
                float width7 = CoordinateConverter.scale(startDraw.getDrawRect().getLineWidth(), classRoomWidthScale);
                getLineBrush().setColor(startDraw.getDrawRect().getLineColor());
                getLineBrush().setSize(width7);
                drawingView.setServerBrush(getLineBrush());
                pointX = CoordinateConverter.scale(startDraw.getDrawRect().getPointX(), getDrawingViewWidth());
                pointY = CoordinateConverter.scaleVertical(startDraw.getDrawRect().getPointY(), getDrawingViewSumHeight());
                drawingView.startServerDraw(pointX, pointY, shapeId);
                break;
            default:
                break;
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one, which builds the child view.
     */
    public EoDrawingView(Context context) {
        this(context, null);
    }

    /**
     * The lazy getters below create each brush once, from the stored context, and return the same
     * instance afterwards.
     */
    private CenterCircleBrush getCenterCircleBrush() {
        if (centerCircleBrush == null) {
            centerCircleBrush = CenterCircleBrush.create(context);
        }
        return centerCircleBrush;
    }

    private EllipseBrush getEllipseBrush() {
        if (ellipseBrush == null) {
            ellipseBrush = EllipseBrush.create(context);
        }
        return ellipseBrush;
    }

    private List<AbsoluteMove.MoveElement> getMoveElements() {
        if (moveElements == null) {
            moveElements = new ArrayList<>();
        }
        return moveElements;
    }

    private List<UUID> getDeleteLayerViews() {
        if (deleteLayerViews == null) {
            deleteLayerViews = new ArrayList<>();
        }
        return deleteLayerViews;
    }

    /**
     * The selection brush is configured only when first created, with a fixed color, size 4 and
     * selection mode. Later changes to the instance persist across uses.
     */
    private RectangleBrush getRectangleBrush() {
        if (rectangleBrush == null) {
            rectangleBrush = RectangleBrush.create(getContext());
            rectangleBrush.setColor(Color.parseColor("#44ffffff"));
            rectangleBrush.setSize(4);
            rectangleBrush.setSelectionMode(true);
        }
        return rectangleBrush;
    }

    private PenBrush getServerPen() {
        if (serverPen == null) {
            serverPen = PenBrush.create(context);
        }
        return serverPen;
    }

    private TextBrush getTextBrush() {
        if (textBrush == null) {
            textBrush = TextBrush.create(context);
        }
        return textBrush;
    }

    public LineBrush getLineBrush() {
        if (lineBrush == null) {
            lineBrush = LineBrush.create(context);
        }
        return lineBrush;
    }

    /**
     * Stamped as the user id on outgoing StartDraw commands and EdbOwner palettes; 0 until set.
     */
    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    /**
     * Adds the single child a ScrollView allows: a DrawingView filling the viewport, with this
     * view registered for its step, layer and photo callbacks. It also initializes the outgoing
     * queue state, so it must run before anything is queued, since footPrints and requestedPaths
     * start as null.
     */
    private void initViews() {
        setFillViewport(true);
        drawingView = new DrawingView(context);
        drawingView.addListener(this);
        drawingView.setDrawFinishListener(this);
        drawingView.setIDrawingPhotoFinishListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        drawingView.setLayoutParams(lp);
        addView(drawingView);
        scrollDelay = 20;
        footPrintBatches = new ArrayList<>();
        footPrints = new ArrayList<>();
        currentIndex = 0;
        footPrintSendPending = false;
        requestedPaths = new ArrayList<>();
        sendDrawIndex = true;
    }

    /**
     * Takes a double so that the page overload of setDrawCurrentPage is chosen rather than the
     * private int overload that takes a pixel offset.
     */
    private void setPageIndex(double pageIndex) {
        setDrawCurrentPage(pageIndex);
    }

    public EoDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs after super and before the scroller lookup, so the DrawingView exists by the
     * time any other method can be called.
     */
    public EoDrawingView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);

        this.context = context;
        touchPass = false;
        initViews();
        // ScrollView keeps its scroller private, so it is read by reflection
        try {
            // getSuperclass is taken from the runtime class, so this reaches ScrollView's field
            // only when the instance is exactly EoDrawingView. If the field is not found there,
            // scroller stays null, and every use of it is null-checked.
            Field f = this.getClass().getSuperclass().getDeclaredField("mScroller");
            f.setAccessible(true);
            scroller = (OverScroller) f.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            scroller = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            scroller = null;
        }

    }

    /**
     * Static forwarders let code in this package reach the private apply and send methods for a
     * given view.
     */
    static void dispatchFootPrint(EoDrawingView view, FootPrint print) {
        view.applyFootPrint(print);
    }

    static void dispatchEdbOwner(EoDrawingView view, int mode, int version) {
        view.sendEdbOwner(mode, version);
    }

    static void dispatchItemHeader(EoDrawingView view, EeoEdb.ItemHeader header) {
        view.applyItemHeader(header);
    }

    /**
     * Marks the scroll as user-driven, so the position updates of the fling reach the page
     * broadcast in onScrollChanged.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        flinging = true;
    }

    /**
     * Calls run() first, so every queued footprint is sent ahead of the path model built with
     * crumb 1 and empty data. It then sends an EdbOwner with mode 0 and version 20. A run already
     * posted by addFootPrint is not removed and still fires on its own schedule.
     */
    final void sendFootPath() {
        SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 1).path(sendMessagePath).data(new byte[0]).build();
        run();
        if (sender != null) {
            sender.sendFootPathModel(footPathModel);
        }
        sendEdbOwner(0, 20);
    }

    /**
     * Coalesces outgoing footprints. The first one after a flush posts run() 200 ms later on this
     * view, and any added before that run joins the same batch. Example: points queued at 0, 50
     * and 120 ms go out together at 200 ms.
     */
    private void addFootPrint(FootPrint print) {
        footPrints.add(print);
        if (!footPrintSendPending) {
            footPrintSendPending = true;
            postDelayed(this, 200);
        }
    }

    /**
     * Sends every queued footprint as one FootPath whose count is the list size. It then clears
     * the list and the pending flag, so the next footprint schedules a fresh run.
     */
    @Override
    public void run() {
        List<FootPath> path = new ArrayList<>();
        path.add(new FootPath(sendMessagePath, footPrints.size(), footPrints, (byte) 0x00));
        EOLogger.i(TAG, "SendMessageCache=====" + footPrints.size());
        sender.sendFootPaths(path);
        footPrints.clear();
        footPrintSendPending = false;
    }

    public List<DrawingLayerItem> getLayerViews() {
        if (drawingView == null) return new ArrayList<>();
        return drawingView.getLayerViews();
    }

    public boolean hasLayerViews() {
        if (drawingView == null) return false;
        return drawingView.getLayerViews().size() != 0;
    }

    /**
     * Performs a redo on the DrawingView and returns whether it succeeded; returns false when
     * there is no DrawingView. canUndo below does the same with undo.
     */
    public boolean canRedo() {
        return drawingView != null && drawingView.redo();
    }

    public boolean canUndo() {
        return drawingView != null && drawingView.undo();
    }

    /**
     * Detaches every child, including the DrawingView, although the field still refers to it. The
     * listeners set by Configurator.apply were installed on the previous sender object, so apply
     * has to be called again for the new one. Clearing scroller turns off the scroll-stop checks
     * that depend on it.
     */
    public void reset() {
        scroller = null;
        sender = new FootPathSender();
        this.removeAllViews();
    }

    public void clearCanvas() {
        if (drawingView == null) return;
        drawingView.clear();
    }

    /**
     * Enters pen mode with the given brush. touchDrawDisabled becomes true, the state in which
     * onTouchEvent lets two fingers scroll, and touch handling on the layer container is turned
     * off.
     */
    public void setDrawPenMode(Brush brush) {
        if (drawingView == null) return;
        setDisableTouchDraw(true);
        drawingView.getLayerContainer().setTouch(false);
        drawingView.setBrush(brush);
    }

    /**
     * Goes through obtainPenBrush with a fixed color, so it reconfigures the shared pen rather
     * than creating a new one.
     */
    private PenBrush createPenBrush(float width, int scale) {
        return obtainPenBrush(width, scale, Color.parseColor("#FB2800"));
    }

    public void setClassRoomWidthScale(float widthScale) {
        this.classRoomWidthScale = widthScale;
    }

    public void setCurrentBlackBoardEdbState(int state) {
        this.currentBlackBoardEdbState = state;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setDrawingViewTextScale(float drawingViewTextScale) {
        this.drawingViewTextScale = drawingViewTextScale;
    }

    /**
     * Total canvas height, used as the vertical divisor and multiplier in every coordinate
     * conversion; 0 when there is no DrawingView.
     */
    public int getDrawingViewSumHeight() {
        if (drawingView == null) return 0;
        return drawingView.getClassRoomDrawSumHeight();
    }

    /**
     * The override wins when non-zero. Before layout, the measured width is 0: outgoing divisions
     * by it give infinity or NaN, and direct multiplications such as those in applyMoveElements
     * give 0.
     */
    public int getDrawingViewWidth() {
        return drawingViewWidthOverride == 0 ? drawingView.getMeasuredWidth() : drawingViewWidthOverride;
    }

    public void setDrawingViewWidth(int drawingViewWidth) {
        this.drawingViewWidthOverride = drawingViewWidth;
    }

    public void setTouchPass(boolean touchPass) {
        this.touchPass = touchPass;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public int getOnePageHeight() {
        return onePageHeight;
    }

    /**
     * Created hollow on first use; applyStartDraw then sets its color and size for each remote
     * rectangle.
     */
    public RectangleBrush getServerRectangleBrush() {
        if (serverRectangleBrush == null) {
            serverRectangleBrush = RectangleBrush.create(getContext());
            serverRectangleBrush.setFillType(ShapeBrush.FillType.Hollow);
        }
        return serverRectangleBrush;
    }

    public void setDrawScaleMode(int mode) {
        if (drawingView == null) return;
        drawingView.setDrawScaleMode(mode);
    }

    public void setPhotoSize(long size) {
        if (drawingView != null) {
            drawingView.setPhotoSize(size);
        }
    }

    /**
     * ScrollView's internal scroller, or null when the reflection lookup failed or after reset. It
     * is used only to tell whether a fling is still running or has reached its end.
     */
    private OverScroller scroller;

    /**
     * Splits gestures by finger count: one finger goes to the DrawingView, and two fingers are
     * taken by this ScrollView. A single-finger down is fed to onTouchEvent so ScrollView records
     * the start position, but false is returned so the child still gets the stroke. A second
     * finger cancels the child's stroke in progress and intercepts, and later moves and ups with
     * two pointers keep intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down while the scroller is still moving reports the current Y as the point
                // where scrolling stopped.
                if (scroller != null && !scroller.isFinished()) {
                    sender.onScrollStopped(getScrollY());
                }
                if (ev.getPointerCount() < 2) {
                    onTouchEvent(ev);
                    return false;
                } else {
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() < 2) return false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                drawingView.cancelDrawing();
                return true;
            case MotionEvent.ACTION_UP:
                if (ev.getPointerCount() < 2) return false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * While touchDrawDisabled is false, this view never scrolls and returns touchPass. Otherwise
     * it always consumes the event and only downs, second-finger downs, two-finger moves and up or
     * cancel reach ScrollView, so one finger never scrolls. flinging is true only during
     * two-finger movement, so onScrollChanged broadcasts just those scrolls.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchDrawDisabled()) {
            return touchPass;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                super.onTouchEvent(ev);
                flinging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                super.onTouchEvent(ev);
                flinging = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                flinging = false;
                // Lifting one of two or more fingers ends the gesture on the canvas through
                // commitNativeTouch.
                if (ev.getPointerCount() >= 2) {
                    commitNativeTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 2) {
                    super.onTouchEvent(ev);
                    flinging = true;
                } else {
                    flinging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                // Reports the resting Y on up or cancel. A fling that super starts may still move
                // afterwards; its end is caught in onScrollChanged.
                sender.onScrollStopped(getScrollY());
                break;
        }
        return true;
    }

    /**
     * Last Y that was broadcast, so repeated callbacks at the same position send nothing.
     */
    private int lastScrollY;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!flinging) {
            return;
        }
        if (t >= 0 && lastScrollY != t && drawingView != null) {
            lastScrollY = t;
            EOLogger.i(TAG, "画板正在滚动" + t + "....oldt==" + oldt + "..." + (scroller != null ? String.valueOf(scroller.getFinalY()) : "null"));
            if (getOnePageHeight() == 0) {
                notifyPageChanged(true, t);
            } else {
                double pagerIndex = ((float) t / getOnePageHeight());
                drawingView.setPagerIndex(pagerIndex);
                notifyPageChanged(true, pagerIndex);
            }
            if (scroller != null && scroller.getFinalY() == t) {
                sender.onScrollStopped(t);
                EOLogger.i(TAG, "滑动完毕  getFinalY===" + scroller.getFinalY() + "  t===" + t);
            }
        }
    }

    /**
     * Scrolls to a pixel offset without broadcasting: flinging is cleared first so the resulting
     * onScrollChanged calls return early, and notifyPageChanged gets false. The DrawingView
     * receives the index rounded to one decimal, while the sender gets it unrounded. For example,
     * 2000 / 800 gives 2.5, and 1000 / 300 gives 3.333…, rounded to 3.3. With a page height of 0
     * it scrolls but reports nothing.
     */
    private void setDrawCurrentPage(int curY) {
        if (drawingView == null) return;
        flinging = false;
        smoothScrollTo(0, curY);
        if (getOnePageHeight() > 0) {
            float floatY = (float) curY;
            float floatOnPageHeight = (float) getOnePageHeight();
            double pagerIndex = floatY / floatOnPageHeight;
            drawingView.setPagerIndex(roundToOneDecimal(pagerIndex));
            notifyPageChanged(false, pagerIndex);
        }
    }

    /**
     * Rounds half-up to one decimal on the exact binary value of the double. So 0.25 becomes 0.3,
     * but 0.15, which is stored slightly below 0.15, becomes 0.1.
     */
    double roundToOneDecimal(double pagerIndex) {
        BigDecimal bigDecimal = new BigDecimal(pagerIndex);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Clamps the page index to the range 0 to numberOfPages, then converts it to a pixel offset
     * truncated to int. Example with 800 px pages and 5 pages: 2.5 gives 2000, −1 gives 0, and 7
     * is clamped to 5, giving 4000.
     */
    public void setDrawCurrentPage(final double pageIndex) {
        double p = pageIndex;
        if (p < 0) {
            p = 0;
        } else if (p > getNumberOfPages()) {
            p = getNumberOfPages();
        }
        int offset = (int) (getOnePageHeight() * p);
        setDrawCurrentPage(offset);

    }

    public boolean isTouchDrawDisabled() {
        return touchDrawDisabled;
    }

    /**
     * Stores the flag that onTouchEvent depends on and forwards the same value to the
     * DrawingView's setTouchDrawEnabled. Clearing the flag also turns off layer container touch.
     * Without a DrawingView, only the field changes.
     */
    public void setDisableTouchDraw(boolean touchDrawDisabled) {
        this.touchDrawDisabled = touchDrawDisabled;
        if (drawingView == null) return;
        drawingView.setTouchDrawEnabled(touchDrawDisabled);
        if (!touchDrawDisabled) {
            drawingView.getLayerViews();
            drawingView.getLayerContainer().setTouch(false);
        }

    }

    /**
     * The two dialog handlers both load the board and differ only in the fill flag: false here,
     * true in onPositiveClick.
     */
    private void onNegativeClick(String blackBoardId, DialogInterface dialog, int which) {
        loadFootPathFile(blackBoardId, false);
    }

    private void onPositiveClick(String blackBoardId, DialogInterface dialog, int which) {
        loadFootPathFile(blackBoardId, true);
    }

    /**
     * When the canvas already has layers, asks through a dialog that cannot be cancelled: yes
     * loads with fill true, and no loads with fill false. An empty canvas loads with fill true
     * without asking. The dialog is kept in the field and also passed to VdsAgent.showDialog.
     */
    public void confirmClear(String blackBoardName, String blackBoardId) {
        if (drawingView == null) return;
        if (hasLayerViews()) {
            final String id = blackBoardId;
            dialog = new AlertDialog.Builder(context).setMessage(
                    context.getString(R.string.cm_black_board_clear))
                    .setPositiveButton(context.getString(R.string.cm_black_board_yes),
                            (dialog, which) -> onPositiveClick(id, dialog, which))
                    .setNegativeButton(context.getString(R.string.cm_black_board_no),
                            (dialog, which) -> onNegativeClick(id, dialog, which))
                    .setCancelable(false).create();
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        } else loadFootPathFile(blackBoardId, true);
    }

    /**
     * Records the id, then requests the file named by the app key followed by the id. The request
     * runs on the IO scheduler, and its result is delivered on the Android main thread to an
     * EdbResponseObserver holding this view, the id and the fill flag.
     */
    private void loadFootPathFile(String blackBoardId, boolean fill) {
        if (requestedPaths != null) {
            requestedPaths.add(blackBoardId);
        }
        RequestManager.getInstance().getService()
                .getEdbFile(AppContext.getAppKey() + blackBoardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EdbResponseObserver(this, blackBoardId, fill));
    }

    /**
     * Encodes the mode, version and login id and sends them as one Palette named EdbOwner, with
     * the encoded size as its length. This goes straight to the sender, bypassing the 200 ms
     * footprint queue.
     */
    private void sendEdbOwner(int mode, int version) {
        EdbOwner edbOwner = new EdbOwner();
        edbOwner.setVersion(version);
        edbOwner.setMode(mode);
        edbOwner.setUid(loginId);
        byte[] encode = edbOwner.encode();
        Palette edbFile = new Palette("EdbOwner", 0L, (short) 0, encode.length, encode);
        List<Palette> files = new ArrayList<>();
        files.add(edbFile);
        sender.sendPalettes(files);
    }

    @Override
    public void onDrawStart(DrawingView view, DrawingStep nearestDrawingStep) {
        if (nearestDrawingStep == null) {
            return;
        }
        if (nearestDrawingStep.getBrush() instanceof PenBrush) {
            DrawingBrush brush = (PenBrush) nearestDrawingStep.getBrush();

            StartDraw startDraw = new StartDraw();
            startDraw.setCommandId((byte) 0);
            startDraw.setVersion((byte) 0x14);
            startDraw.setShapeType((byte) 0); //设置数据类型
            startDraw.setShapeId(UuidUtil.toBytes(nearestDrawingStep.getDrawingLayer().getLayerId()));
            startDraw.setUserId(loginId);
            startDraw.setZValue((int) ((View) nearestDrawingStep.getLayerView()).getZ());
            startDraw.setIsLocked((byte) 0);
            startDraw.setTipVisible((byte) 0x01);

            DrawLine drawLine = new DrawLine();
            drawLine.setColor(brush.getColor());
            drawLine.setLineWidth((int) brush.getSize());
            // The last point of the path is the newest one; a path with no points would throw
            // here.
            TouchPoint touchPoint = (TouchPoint) nearestDrawingStep.getDrawingPath().getPoints()
                    .get(nearestDrawingStep.getDrawingPath().getPoints().size() - 1);
            drawLine.setPointX(touchPoint.getX() / getDrawingViewWidth());
            drawLine.setPointY(touchPoint.getY() / getDrawingViewSumHeight());

            startDraw.setDrawLine(drawLine);

            SendFootPathModel startDrawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0)
                    .path(sendMessagePath)
                    .data(startDraw.encode()).build();

            addFootPrint(startDrawFootPrint.getFootPrint());

        }

    }

    @Override
    public void onDrawing(DrawingView view, DrawingStep nearestDrawingStep) {
        if (nearestDrawingStep == null) {
            return;
        }
        if (nearestDrawingStep.getBrush() instanceof PenBrush) {

            Drawing drawing = new Drawing();
            drawing.setCommandId((byte) 1);
            drawing.setVersion((byte) 0x14);
            drawing.setShapeType((byte) 0); //设置数据类型
            drawing.setShapeId(UuidUtil.toBytes(nearestDrawingStep.getDrawingLayer().getLayerId()));

            TouchPoint touchPoint = (TouchPoint) nearestDrawingStep.getDrawingPath().getPoints()
                    .get(nearestDrawingStep.getDrawingPath().getPoints().size() - 1);
            drawing.setPointX(touchPoint.getX() / getDrawingViewWidth());
            drawing.setPointY(touchPoint.getY() / getDrawingViewSumHeight());

            SendFootPathModel drawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x01)
                    .path(sendMessagePath)
                    .data(drawing.encode()).build();

            addFootPrint(drawFootPrint.getFootPrint());
        }

    }

    @Override
    public void onDrawFinish(DrawingView view, DrawingStep nearestDrawingStep) {
        if (nearestDrawingStep == null) {
            return;
        }
        if (nearestDrawingStep.getBrush() instanceof PenBrush) {
            FinishDraw finishDraw = new FinishDraw();
            finishDraw.setCommandId((byte) 2);
            finishDraw.setVersion((byte) 0x14);
            finishDraw.setShapeType((byte) 0); //设置数据类型
            finishDraw.setUUID(UuidUtil.toBytes(nearestDrawingStep.getDrawingLayer().getLayerId()));

            SendFootPathModel endDrawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x02)
                    .path(sendMessagePath)
                    .data(finishDraw.encode()).build();

            addFootPrint(endDrawFootPrint.getFootPrint());

        }

    }

    @Override
    public void onDrawCancel(DrawingView view, DrawingStep nearestDrawingStep) {

    }

    public boolean isPenBrushActive() {
        return drawingView != null && drawingView.getBrush() instanceof PenBrush;
    }

    public void setServerBrush(Brush brush) {
        if (drawingView == null) return;
        drawingView.setServerBrush(brush);
    }

    public void removeLayer(UUID id) {
        if (drawingView != null) {
            drawingView.removeLayer(id);
        }
    }

    public void deleteLayers(List<UUID> ids) {
        if (drawingView == null) return;
        drawingView.removeLayers(false, ids);
    }

    /**
     * Returns the single cached pen, creating it on first use and overwriting its color and scale
     * on every call, so earlier holders of the instance see the change. Size is width times scale:
     * width 2 with scale 4 gives 8.
     */
    public PenBrush obtainPenBrush(float width, int scale, int color) {
        float lineWidth = width * scale;
        if (penBrush == null) {
            penBrush = PenBrush.create(getContext());
            penBrush.setColor(color);
            if (scale != -1) {
                penBrush.setSize(lineWidth);
            }
            penBrush.setScale(scale);
        } else {
            lineWidth = width * scale;
            penBrush.setColor(color);
            if (lineWidth != -1) {
                penBrush.setSize(lineWidth);
            }
            penBrush.setScale(scale);
        }
        return penBrush;
    }

    /**
     * Generic so the caller picks the brush type; a mismatched type fails with ClassCastException
     * at the caller's assignment. Unlike most methods here, it does not check for a null
     * DrawingView.
     */
    public <T extends Brush> T getBrush() {
        return drawingView.getBrush();
    }

    public void loadImage(String url) {
        if (drawingView == null) return;
        drawingView.loadImage(url);
    }

    /**
     * Raises the native-touch flag only around the finishNativeTouch call, then lowers it again.
     */
    public void commitNativeTouch() {
        if (drawingView == null) return;
        drawingView.setNativeTouch(true);
        drawingView.finishNativeTouch();
        drawingView.setNativeTouch(false);
    }

    /**
     * isService true marks scroll-driven changes, which queue a ChangePage footprint unless
     * setSendDrawIndex(false) was called. The sender's onPageChanged is called in every case,
     * always with true as its first argument.
     */
    private void notifyPageChanged(boolean isService, double pageIndex) {
        if (isService && sendDrawIndex) {
            ChangePage changePage = new ChangePage();
            changePage.setCommandId((byte) 0x05);
            changePage.setVersion((byte) 0x14);
            changePage.setPageIndex(pageIndex);
            SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                    .stamp((short) 0x14).commandId((byte) 0x05).path(sendMessagePath)
                    .data(changePage.encode()).build();
            addFootPrint(footPathModel.getFootPrint());
        }
        sender.onPageChanged(true, pageIndex);
    }

    /**
     * Switches to selection: enables layer container touch and sets the selection rectangle brush.
     * setDisableTouchDraw runs before the null check, so the flag changes even without a
     * DrawingView.
     */
    public void enableRectangleBrush() {
        setDisableTouchDraw(true);
        if (drawingView == null) return;
        drawingView.getLayerContainer().setTouch(true);
        drawingView.setBrush(getRectangleBrush());


    }


    public void recycle() {
        if (drawingView == null) return;
        drawingView.recycle();
    }

    /**
     * Scrolls to the top and reports page 0 without queuing a ChangePage, then resets the
     * DrawingView if there is one.
     */
    public void resetToTop() {
        smoothScrollTo(0, 0);
        notifyPageChanged(false, 0);
        if (drawingView == null) return;
        drawingView.reset();
    }

    public void setPenModeWithColor(float width, int scale, int color) {
        setDrawPenMode(obtainPenBrush(width, scale, color));
    }

    public void setPenMode(float width, int scale) {
        setDrawPenMode(createPenBrush(width, scale));
    }

    /**
     * Fixes the scale at 4, so width 1.5 gives a pen size of 6.
     */
    public void setDrawPenMode(float width) {
        setPenMode(width, 4);
    }

    /**
     * A non-zero height updates the DrawingView's page height and recomputes the total from the
     * current page count; with 0, only the field changes.
     */
    public void setOnePageHeight(int onePageHeight) {
        this.onePageHeight = onePageHeight;
        if (this.onePageHeight != 0 && drawingView != null) {
            drawingView.setClassRoomDrawHeight(onePageHeight);
            setDrawSumHeight(getNumberOfPages() * getOnePageHeight());
        }
    }


    /**
     * Recomputes the total height from the current page height. If the page height is still 0, the
     * product is 0 and setDrawSumHeight ignores it.
     */
    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
        if (numberOfPages == 0) return;
        setDrawSumHeight(getNumberOfPages() * getOnePageHeight());
    }

    /**
     * Sets the layer container's height, which requires its params to be FrameLayout params, and
     * records the total on the DrawingView. A height of 0 is ignored, so an incomplete page setup
     * never collapses the canvas.
     */
    public void setDrawSumHeight(int height) {
        if (height == 0 || drawingView == null) return;
        RelativeLayout layoutContainer = drawingView.getLayerContainer();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutContainer.getLayoutParams();
        frameLayoutParams.height = height;
        layoutContainer.setLayoutParams(frameLayoutParams);
        drawingView.setClassRoomDrawSumHeight(height);
    }

    @Override
    public void onLayerChanged(DrawingLayerItem layoutItem) {
        sender.onLayerItemChanged(layoutItem);
    }

    @Override
    public void onPhotoFinished(UUID layerHierarchy) {
        sender.onLayerIdChanged(layerHierarchy);

    }

    /**
     * Path stamped on every outgoing footprint and FootPath; null until set.
     */
    public void setSendMessagePath(String sendMessagePath) {
        this.sendMessagePath = sendMessagePath;
    }

    @Override
    public void onLayerResized(DrawingView DrawingView, View layerView, DrawingLayerItem layoutItem, float left, float top, float right, float bottom) {
        ChangeSize changeSize = new ChangeSize();
        changeSize.setCommandId((byte) 6);
        changeSize.setVersion((byte) 0x14);
        changeSize.setShapeType((byte) 4);
        changeSize.setShapeId(UuidUtil.toBytes(layoutItem.getLayerHierarchy()));
        double positionX = (float) layerView.getLeft() / getDrawingViewWidth();
        double positionY = (float) layerView.getTop() / getDrawingViewSumHeight();
        double scaleWidth = (float) layerView.getMeasuredWidth() / getDrawingViewWidth();
        double scaleHeight = (float) layerView.getMeasuredHeight() / getDrawingViewSumHeight();
        changeSize.setPositionX(positionX);
        changeSize.setPositionY(positionY);
        changeSize.setScaleWidth(scaleWidth);
        changeSize.setScaleHeight(scaleHeight);

        SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                .stamp((short) 0x14).commandId((byte) 6).path(sendMessagePath)
                .data(changeSize.encode()).build();
        addFootPrint(footPathModel.getFootPrint());

        if (left == right && bottom == top) {
            return;
        }
        AbsoluteMove absoluteMove = new AbsoluteMove();
        absoluteMove.setCommandId((byte) 12);
        absoluteMove.setVersion((byte) 0x14);
        absoluteMove.setShapeCount(1);
        getMoveElements().clear();
        AbsoluteMove.MoveElement moveElement = new AbsoluteMove.MoveElement.Builder()
                .shapeId(UuidUtil.toBytes(layoutItem.getLayerHierarchy()))
                .positionX(((float) layerView.getLeft()) / getDrawingViewWidth())
                .positionY(((float) layerView.getTop()) / getDrawingViewSumHeight())
                .build();
        getMoveElements().add(moveElement);
        // The shared list is encoded right away, before any later callback clears it; encoding it
        // later could pick up another call's elements.
        absoluteMove.setMoveElements(getMoveElements());

        footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                .stamp((short) 0x14).commandId((byte) 12).path(sendMessagePath)
                .data(absoluteMove.encode()).build();
        addFootPrint(footPathModel.getFootPrint());
    }

    @Override
    public void onLayersMoved(DrawingView DrawingView, int changedNumber, List<DrawingLayerItem> layoutItems) {
        AbsoluteMove absoluteMove = new AbsoluteMove();
        absoluteMove.setCommandId((byte) 12);
        absoluteMove.setVersion((byte) 0x14);
        absoluteMove.setShapeCount(changedNumber);
        getMoveElements().clear();
        for (DrawingLayerItem drawingLayerItem : layoutItems) {
            DrawingLayerItem layoutItem = drawingLayerItem;
            View layerView = (View) drawingLayerItem;
            AbsoluteMove.MoveElement moveElement = new AbsoluteMove.MoveElement.Builder()
                    .shapeId(UuidUtil.toBytes(layoutItem.getLayerHierarchy()))
                    .positionX(((float) layerView.getLeft()) / getDrawingViewWidth())
                    .positionY(((float) layerView.getTop()) / getDrawingViewSumHeight())
                    .build();
            getMoveElements().add(moveElement);
        }
        absoluteMove.setMoveElements(getMoveElements());
        SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                .stamp((short) 0x14).commandId((byte) 12).path(sendMessagePath)
                .data(absoluteMove.encode()).build();
        addFootPrint(footPathModel.getFootPrint());
    }

    @Override
    public void onLayersRemoved(DrawingView DrawingView, List<byte[]> shapes) {
        Remove remove = new Remove();
        remove.setCommandId((byte) 4);
        remove.setVersion((byte) 0x14);
        remove.setShapeCount(shapes.size());
        remove.setShapeIdList(shapes);
        SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                .stamp((short) 0x14).commandId((byte) 4).path(sendMessagePath)
                .data(remove.encode()).build();
        addFootPrint(footPathModel.getFootPrint());
    }

    @Override
    public void onPhotoAdded(DrawingView DrawingView, Bitmap bitmap, UUID shapeId, double width, double height, double x, double y) {
        StartDraw startDraw = new StartDraw();
        startDraw.setCommandId((byte) 0);
        startDraw.setVersion((byte) 0x14);
        startDraw.setShapeType((byte) 4);
        startDraw.setShapeId(UuidUtil.toBytes(shapeId));
        startDraw.setUserId(loginId);
        DrawPixmap drawPixmap = new DrawPixmap();
        double rapidWidth = (float) width / getDrawingViewWidth();
        double rapidHeight = (float) height / getDrawingViewSumHeight();
        double rapidX = (float) x / getDrawingViewWidth();
        double rapidY = (float) y / getDrawingViewSumHeight();
        drawPixmap.setScaledWidth(rapidWidth);
        drawPixmap.setScaledHeight(rapidHeight);
        drawPixmap.setPositionX(rapidX);
        drawPixmap.setPositionY(rapidY);
        drawPixmap.setYscale(1);
        drawPixmap.setXscale(1);

        //设置画布的图片
        byte[] pivmapData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect; the full encoded image is
        // embedded in the footprint.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);

        pivmapData = baos.toByteArray();
        drawPixmap.setPixMapLen(1);
        drawPixmap.setPixMapData(pivmapData);

        startDraw.setDrawPixmap(drawPixmap);
        SendFootPathModel footPathModel = new SendFootPathModel.Builder().crumb((byte) 0)
                .stamp((short) 0x14).commandId((byte) 0).path(sendMessagePath)
                .data(startDraw.encode()).build();
        addFootPrint(footPathModel.getFootPrint());

    }

    public void setSendDrawIndex(boolean sendDrawIndex) {
        this.sendDrawIndex = sendDrawIndex;
    }

    /**
     * Collects the sender's listeners and the page geometry, and apply pushes them onto the view;
     * nothing changes until apply is called. The constructor is package-private, so outside code
     * obtains one through getConfigurator.
     */
    public class Configurator {
        private DrawingColorConfig scrollListener;
        private PageDataSource pageDataSource;
        private DrawStateListener edbListener;
        private DrawingConfigListener sendListener;
        private int onePageHeight;
        private int numberOfPages;

        Configurator() {

        }

        public Configurator withSendListener(DrawingConfigListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Configurator withOnePageHeight(int onePageHeight) {
            this.onePageHeight = onePageHeight;

            return this;
        }

        public Configurator withScrollListener(DrawingColorConfig scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public Configurator withPageDataSource(PageDataSource pageDataSource) {
            this.pageDataSource = pageDataSource;
            return this;
        }

        public Configurator withEdbListener(DrawStateListener edbListener) {
            this.edbListener = edbListener;
            return this;
        }

        public Configurator withNumberOfPages(int numberOfPages) {
            this.numberOfPages = numberOfPages;
            return this;
        }

        /**
         * Sets the page count before the page height. The first setDrawSumHeight sees the old page
         * height (0 at first, so it is ignored), and setOnePageHeight then computes the real
         * total: 5 pages of 800 gives 4000. The listeners go to whatever sender is current at this
         * moment.
         */
        public void apply() {
            self.setNumberOfPages(numberOfPages);
            self.setOnePageHeight(onePageHeight);
            self.sender.setPageDataSource(pageDataSource);
            self.sender.setDrawingColorConfig(scrollListener);
            self.sender.setDrawStateListener(edbListener);
            self.sender.setDrawingConfigListener(sendListener);
        }
    }

    /**
     * Same object as EoDrawingView.this, read by Configurator.apply.
     */
    private final EoDrawingView self = this;

    public Configurator getConfigurator() {
        return new Configurator();
    }

    /**
     * Replays one item of a loaded board file. The item is applied locally through the same apply
     * methods used for incoming footprints and is also queued for broadcast, under a new random
     * UUID. A type 0 stroke becomes StartDraw for the first point, Drawing for each further point
     * and a closing FinishDraw, so 3 points give 4 footprints. Type 3 text gives StartDraw, a
     * Drawing with the text, then FinishDraw. A type 4 image gives only StartDraw. Strokes without
     * points and other types produce nothing.
     */
    private void applyItemHeader(EeoEdb.ItemHeader itemHeader) {
        short type = itemHeader.getType();
        if (type == 0) {
            DrawLine eeoLine = itemHeader.getDrawLine();
            List<PointEdb> pointEdbs;
            if ((pointEdbs = eeoLine.getPointEdbs()) != null && pointEdbs.size() > 0) {
                UUID uuid = UUID.randomUUID();
                for (int i = 0; i < pointEdbs.size(); i++) {
                    PointEdb pointEdb = pointEdbs.get(i);
                    if (i == 0) {
                        StartDraw startDraw = new StartDraw();
                        startDraw.setCommandId((byte) 0);
                        startDraw.setVersion((byte) 0x14);
                        startDraw.setShapeType((byte) 0); //设置数据类型
                        startDraw.setShapeId(UuidUtil.toBytes(uuid));
                        startDraw.setUserId(loginId);
                        startDraw.setZValue(itemHeader.getZvalue());
                        startDraw.setIsLocked((byte) 0);
                        startDraw.setTipVisible((byte) 0x01);

                        DrawLine drawLine = new DrawLine();
                        drawLine.setColor(eeoLine.getColor());
                        drawLine.setLineWidth(eeoLine.getLineWidth());
                        // The file's point values are copied unchanged, so they go through the
                        // same conversion in applyStartDraw and applyDrawing as remote points.
                        drawLine.setPointX(pointEdb.getPointX());
                        drawLine.setPointY(pointEdb.getPointY());
                        startDraw.setDrawLine(drawLine);
                        applyStartDraw(startDraw);

                        SendFootPathModel startDrawFootPrint = new SendFootPathModel.Builder()
                                .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0)
                                .path(sendMessagePath)
                                .data(startDraw.encode()).build();
                        addFootPrint(startDrawFootPrint.getFootPrint());

                    } else {
                        Drawing drawing = new Drawing();
                        drawing.setCommandId((byte) 1);
                        drawing.setVersion((byte) 0x14);
                        drawing.setShapeType((byte) 0); //设置数据类型
                        drawing.setShapeId(UuidUtil.toBytes(uuid));
                        drawing.setPointX(pointEdb.getPointX());
                        drawing.setPointY(pointEdb.getPointY());
                        applyDrawing(drawing);

                        SendFootPathModel drawFootPrint = new SendFootPathModel.Builder()
                                .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x01)
                                .path(sendMessagePath)
                                .data(drawing.encode()).build();
                        addFootPrint(drawFootPrint.getFootPrint());

                    }
                }

                FinishDraw finishDraw = new FinishDraw();
                finishDraw.setCommandId((byte) 2);
                finishDraw.setVersion((byte) 0x14);
                finishDraw.setShapeType((byte) 0); //设置数据类型
                finishDraw.setUUID(UuidUtil.toBytes(uuid));
                applyFinishDraw(finishDraw);

                SendFootPathModel endDrawFootPrint = new SendFootPathModel.Builder()
                        .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x02)
                        .path(sendMessagePath)
                        .data(finishDraw.encode()).build();

                addFootPrint(endDrawFootPrint.getFootPrint());
            }

        } else if (type == 3) {
            //DrawText
            DrawText eeoText = itemHeader.getEeoText();
            //StartDraw
            UUID uuid = UUID.randomUUID();
            StartDraw startDraw = new StartDraw();
            startDraw.setCommandId((byte) 0);
            startDraw.setVersion((byte) 0x14);
            startDraw.setShapeType((byte) 3); //设置数据类型
            startDraw.setShapeId(UuidUtil.toBytes(uuid));
            startDraw.setUserId(loginId);
            startDraw.setZValue(itemHeader.getZvalue());
            startDraw.setIsLocked((byte) 0);
            startDraw.setTipVisible((byte) 0x01);

            DrawText drawText = new DrawText();
            drawText.setPositionX(eeoText.getPositionX());
            drawText.setPositionY(eeoText.getPositionY());
            drawText.setFontSize(eeoText.getFontSize());
            drawText.setTextColor(eeoText.getTextColor());

            startDraw.setDrawText(drawText);
            applyStartDraw(startDraw);

            SendFootPathModel startDrawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0)
                    .path(sendMessagePath)
                    .data(startDraw.encode()).build();
            addFootPrint(startDrawFootPrint.getFootPrint());

            //Drawing
            Drawing drawing = new Drawing();
            drawing.setCommandId((byte) 1);
            drawing.setVersion((byte) 0x14);
            drawing.setShapeType((byte) 3); //设置数据类型
            drawing.setShapeId(UuidUtil.toBytes(uuid));
            drawing.setText(eeoText.getTextData());
            applyDrawing(drawing);

            SendFootPathModel drawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x01)
                    .path(sendMessagePath)
                    .data(drawing.encode()).build();
            addFootPrint(drawFootPrint.getFootPrint());

            //FinishDraw
            FinishDraw finishDraw = new FinishDraw();
            finishDraw.setCommandId((byte) 2);
            finishDraw.setVersion((byte) 0x14);
            finishDraw.setShapeType((byte) 3); //设置数据类型
            finishDraw.setUUID(UuidUtil.toBytes(uuid));
            applyFinishDraw(finishDraw);

            SendFootPathModel endDrawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0x02)
                    .path(sendMessagePath)
                    .data(finishDraw.encode()).build();

            addFootPrint(endDrawFootPrint.getFootPrint());
        } else if (type == 4) {
            UUID uuid = UUID.randomUUID();
            DrawPixmap drawPixmap = itemHeader.getDrawPixmap();
            StartDraw s = new StartDraw();
            s.setCommandId((byte) 0);
            s.setVersion((byte) 0x14);
            s.setShapeType((byte) 4);
            s.setShapeId(UuidUtil.toBytes(uuid));
            s.setUserId(loginId);
            // The file's DrawPixmap object is reused as is, including its scale factors and image
            // bytes.
            s.setDrawPixmap(drawPixmap);
            applyStartDraw(s);

            SendFootPathModel startDrawFootPrint = new SendFootPathModel.Builder()
                    .crumb((byte) 0).stamp((short) 0x14).commandId((byte) 0)
                    .path(sendMessagePath)
                    .data(s.encode()).build();
            addFootPrint(startDrawFootPrint.getFootPrint());

        }
    }

    /**
     * Appends the batch and sends message 2 to handler, one message per call.
     */
    public void addFootPrintBatch(List<FootPrint> footPrints) {
        footPrintBatches.add(footPrints);
        handler.sendEmptyMessage(2);
    }
}
