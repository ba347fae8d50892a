/*
 * Keeps floating PPT, video, audio, PDF, web-app, coder and edu document views on one shared
 * parent ViewGroup, and keeps their layout and playback in step with the rest of the classroom.
 * Local add* calls build a DocumentView and size it from a 1280x720 design space scaled to the
 * container. attachDocument then registers it in documentMap and the thumbnail list, the view is
 * added to the parent, and the result is broadcast with sendDocumentState. Remote
 * WidgetStudentAnswer records arrive through restoreFromAnswer, which either builds the view via
 * applyAnswerToView or moves the existing one via updateDocumentLayout. Outgoing state leaves as
 * Palette updates, footpaths or messages through the sender made in init, so init must run first
 * and release ends the session. documentMap, maxZIndex, fullScreenState, minimizeState and the pen
 * state are shared by every path and copied into the windows the manager creates.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.board.BoardListener;
import cn.galsalor.classinsdk.classroom.board.DocumentPlayerListener;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.document.DocumentAudioView;
import cn.galsalor.classinsdk.classroom.document.DocumentCoderView;
import cn.galsalor.classinsdk.classroom.document.DocumentEduView;
import cn.galsalor.classinsdk.classroom.document.DocumentPDFView;
import cn.galsalor.classinsdk.classroom.document.DocumentPPTView;
import cn.galsalor.classinsdk.classroom.document.DocumentTemporaryView;
import cn.galsalor.classinsdk.classroom.document.DocumentVideoView;
import cn.galsalor.classinsdk.classroom.document.DocumentView;
import cn.galsalor.classinsdk.classroom.document.DocumentWebApp;
import cn.galsalor.classinsdk.classroom.document.listener.DocumentPageListener;
import cn.galsalor.classinsdk.classroom.document.listener.DocumentViewportListener;
import cn.galsalor.classinsdk.classroom.document.switchover.CodeLanguage;
import cn.galsalor.classinsdk.classroom.document.switchover.SwitchoverPanel;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.model.ShareWidgetGlobalData;
import cn.galsalor.classinsdk.classroom.model.WidgetStudentAnswer;
import cn.galsalor.classinsdk.classroom.util.AudioVolumeHelper;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.VideoCacheHolder;
import cn.galsalor.classinsdk.classroom.util.PhoneMasker;
import cn.galsalor.classinsdk.classroom.util.StringUtils;
import cn.galsalor.protocol.model.CrMemberInfo;
import cn.galsalor.protocol.model.EditorAntMove;
import cn.galsalor.protocol.model.FootPrint;
import cn.galsalor.protocol.model.Palette;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements the callbacks of the document views, the coder view, the web app and the thumbnail
 * panel, so the windows it creates report moves, focus, full-screen changes and outgoing data back
 * here; the add and restore methods register this instance as those listeners.
 */
public class DocumentManager extends BaseClassroomView implements View.OnClickListener, DocumentCoderView.DocumentCoderListener, DocumentWebApp.WebAppListener, SwitchoverPanel.SelectionListener, DocumentPageListener, DocumentViewportListener {
    /**
     * Alias of this, used interchangeably with it throughout.
     */
    private final DocumentManager self = this;
    /**
     * Reliability bytes passed to sendFootPath: 1 for a reliable web-app event, 0 otherwise.
     */
    private final int enabledFlag = 1;
    private final int disabledFlag = 0;
    /**
     * 所有文件
     */
    private HashMap<String, DocumentView> documentMap;
    /**
     * 所有文件下面列表的内容
     */
    private List<CodeLanguage> documentItems;
    /**
     * 课堂的宽高
     */
    private int containerWidth, containerHeight, bottomBarHeight;
    /**
     * Created in init; Palette updates, footpaths and messages all leave through it, and each
     * sender checks it for null first.
     */
    private BoardListener protocolSender;
    /**
     * 默认文档大小
     */
    private int defaultWidth, defaultHeight;
    /**
     * Footprints received for a file whose view reports getLoad() false, keyed by file id;
     * onDocumentDestroyed hands them on again and removeDocument drops them.
     */
    private HashMap<String, List<FootPrint>> pendingFootPrints;
    /**
     * classId is the room id passed with every outgoing update; loginId becomes the open uid of
     * documents opened locally.
     */
    private long loginId, classId, courseId, sid;
    /**
     * Display name from crMemberInfo, or the masked mobile number when the nickname is empty.
     */
    private String nickName;
    /**
     * Lazily built outline that follows a viewport drag: added in onViewportChanged, resized in
     * onViewportScrolled, removed on change or reset.
     */
    private DocumentTemporaryView temporaryView;
    /**
     * 设计宽高，后台传过来的宽高是按照1280*720的比例发送的，用起来需要乘以自己的屏幕比例
     */
    private int designWidth, designHeight;
    /**
     * 文档的居顶高度
     */
    private int topPadding;
    /**
     * 缩放比例，根据课堂的宽高和设计的宽高算出来的
     */
    private float scaleX, scaleY;
    /**
     * 当前设定的画笔状态
     */
    private int drawState = -1;
    /**
     * Highest Z handed out so far; attachDocument, onItemSelected and onDocumentAttached raise it
     * by one, remote z values raise it to their level, and the drag outline borrows one step that
     * onDocumentViewportChanged gives back.
     */
    private int maxZIndex;
    /**
     * 声音的控制类
     */
    private AudioVolumeHelper audioController;
    /**
     * Popup built around the thumbnail panel and toggled from onDocumentViewAdded.
     */
    private AnimatedPopupWindow popupMenu;
    /**
     * Shown while minimized; tapping it (onClick) shows the documents again.
     */
    private ImageView restoreButton;
    /**
     * fullScreenState and minimizeState are 0/1 flags that sendGlobalData broadcasts together.
     */
    private byte identity, fullScreenState, minimizeState;
    /**
     * 画笔相关的属性
     */
    private int penColor, penSize;
    /**
     * 是否可以画白板
     */
    private boolean permissions;
    /**
     * 是否可以缩放的高度
     */
    private int topBarHeight;
    /**
     * Lazily built list of open files; its items mirror documentItems and it calls onItemSelected
     * back.
     */
    private SwitchoverPanel thumbnailPanel;

    /**
     * Linear scan of the thumbnail list; with duplicate ids the last match wins, and -1 means not
     * found, which callers pass straight to setSelectedPosition.
     */
    private int indexOfDocument(String fileId) {
        int size = getDocumentItems().size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            if (getDocumentItems().get(i).getFileId().equals(fileId)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Presence is judged by a non-null map value, so an add* call with an already open file id
     * only leaves minimized mode.
     */
    private boolean containsDocument(String fileId) {
        return getDocumentMap().get(fileId) != null;
    }

    /**
     * Removes a window everywhere it is recorded: thumbnail items with the same id, the parent
     * view, the map, the view's own resources and any queued footprints. In full screen the next
     * window by Z (getTopDocument) is maximized and selected in the panel; when none remains, full
     * screen is turned off and broadcast and the popup is closed.
     */
    private void removeDocument(DocumentView document) {
        Iterator<CodeLanguage> iterator = getDocumentItems().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFileId().equals(document.getFileID())) {
                iterator.remove();
            }
        }
        self.parent.removeView(document);
        getDocumentMap().remove(document.getFileID());
        document.release();
        List<FootPrint> footprintList = getFootPrintMap().get(document.getFileID());
        if (null != footprintList && footprintList.size() > 0) {
            getFootPrintMap().remove(document.getFileID());
        }
        // Outside full screen nothing else changes; the remaining windows keep their bounds.
        if (fullScreenState == 1) {
            DocumentView topDocument = getTopDocument();
            if (null != topDocument) {
                topDocument.setMaximizedBounds(0, containerHeight - bottomBarHeight, containerWidth, bottomBarHeight);
                getThumbnailPanel().setItems(getDocumentItems());
                int position = indexOfDocument(topDocument.getFileID());
                getThumbnailPanel().setSelectedPosition(position);
            } else {
                fullScreenState = 0;
                sendGlobalData();
                getPopupMenu().dismiss();
            }
        }
    }

    /**
     * Maps the view class to the type code written into WidgetStudentAnswer and dispatched on by
     * restoreFromAnswer and sendDocumentState; the first matching instanceof wins and an unknown
     * view gives 0, which sendDocumentState sends with no type-specific payload.
     */
    private int getDocumentType(DocumentView document) {
        if (document instanceof DocumentPPTView)
            return 1;
        else if (document instanceof DocumentVideoView)
            return 2;
        else if (document instanceof DocumentAudioView)
            return 3;
        else if (document instanceof DocumentPDFView)
            return 4;
        else if (document instanceof DocumentWebApp)
            return 6;
        else if (document instanceof DocumentCoderView)
            return 5;
        else if (document instanceof DocumentEduView)
            return 8;
        else
            return 0;
    }

    /**
     * Chooses the chrome height toClientY adds back: topBarHeight for resizable windows,
     * topPadding for web-app, audio and coder windows.
     */
    private boolean canResize(DocumentView document) {
        if (document instanceof DocumentWebApp)
            return false;
        else if (document instanceof DocumentAudioView)
            return false;
        else if (document instanceof DocumentCoderView)
            return false;
        else
            return true;
    }

    /**
     * Broadcasts the normal bounds attachDocument stored after the minimum-size clamp, so peers
     * get the final placement rather than the requested one.
     */
    private void restoreNormalLayout(DocumentView document) {
        sendDocumentState(document, document.getNormalX(), document.getNormalY(), document.getNormalWidth(), document.getNormalHeight());
    }

    /**
     * Built on first use with the documentItems list and a height of bottomBarHeight minus
     * topPadding dp in pixels, so it needs context and bottomBarHeight from init.
     */
    private SwitchoverPanel getThumbnailPanel() {
        if (null == thumbnailPanel) {
            thumbnailPanel = new SwitchoverPanel(context, getDocumentItems(), this, bottomBarHeight - DensityUtil.dip2Px(context, topPadding));
        }
        return thumbnailPanel;
    }

    /**
     * The WRAP_CONTENT params last only until setTemporaryLayout replaces them.
     */
    private DocumentTemporaryView getTemporaryView() {
        if (temporaryView == null) {
            temporaryView = new DocumentTemporaryView(context);
            temporaryView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return temporaryView;
    }

    /**
     * Cascades new windows downward: index is the map size minus one, taken after the new document
     * is put in the map, and each step is 13dp. Example: the first window (size 1, index 0) lands
     * at containerHeight - bottomBarHeight + 13dp, the eighth at +104dp, and the ninth (index 8)
     * starts again at +13dp. topOffset and step only feed the log line.
     */
    private int getNextPlacementY() {
        int index = getDocumentMap().size() - 1;
        if (index < 0) {
            index = 0;
        }
        int topOffset = containerHeight - bottomBarHeight;
        int step = DensityUtil.dip2Px(context, 13.0F);
        int column = index % 8 + 1;
        EOLogger.i("document", "classRoomHeight - classRoomDrawHeight==" + topOffset + "  (ScreenUtil.dip2Px(13) * (size % 8 + 1)===" + step * column + "  size===" + index);
        return containerHeight - bottomBarHeight + DensityUtil.dip2Px(context, 13.0F) * column;
    }

    /**
     * Must run before any other call: it stores the context and parent, fixes the 1280x720 design
     * space, a topPadding of 24 and a topBarHeight of 50, and derives scaleX and scaleY from the
     * classroom size. It also builds protocolSender and the restore button, which is added to
     * parent at once, loads the IJK native libraries and starts the video cache proxy.
     */
    public void init(Context context, ViewGroup parent, int classRoomWidth, int classRoomHeight, int classRoomDrawHeight, long classId, long courseId, long sid, byte identity, CrMemberInfo crMemberInfo) {
        topBarHeight = 50;
        topPadding = 24;
        designWidth = 1280;
        designHeight = 720;
        this.context = context;
        this.parent = parent;
        containerWidth = classRoomWidth;
        containerHeight = classRoomHeight;
        bottomBarHeight = classRoomDrawHeight;
        defaultWidth = 400;
        defaultHeight = 400;
        this.classId = classId;
        this.courseId = courseId;
        this.sid = sid;
        this.identity = identity;
        penColor = -1;
        penSize = -1;
        minimizeState = 0;
        // Example: a 1920x1080 classroom gives scaleX = scaleY = 1.5, so a 600x400 design window
        // becomes 900x600 pixels.
        this.scaleX = (float) containerWidth / (float) designWidth;
        this.scaleY = (float) containerHeight / (float) designHeight;
        audioController = new AudioVolumeHelper(context);
        self.audioController.setStreamType(AudioManager.STREAM_MUSIC);
        // Identities 3 and 4 start with permissions. setPermissions never changes the
        // per-document permissions for them.
        if (self.identity == 3 || self.identity == 4) {
            permissions = true;
        }
        // Built with this manager and the class, course and sid values given to init.
        self.protocolSender = new SendCallback(this, classId, courseId, sid);
        if (null != crMemberInfo) {
            self.loginId = crMemberInfo.getUid();
            self.nickName = crMemberInfo.getNickname().equals("") ? PhoneMasker.mask(crMemberInfo.getMobile()) : crMemberInfo.getNickname();
        }
        // getRestoreButton adds the button to parent on its first call, which is why parent is
        // assigned above before this.
        getRestoreButton().setVisibility(View.GONE);
        getRestoreButton().setOnClickListener(this);
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Video and audio windows play through the video cache, which lives as long as the room.
        VideoCacheHolder.INSTANCE.initProxyServer(context);
    }

    /**
     * Opens a video window or, when the file id is already open, only leaves minimized mode.
     * resolution is "WxH": an empty one gives a 300x224 design size with aspect 1, otherwise the
     * aspect is W/H. Example: "1280x720" at scale 1.5 gives a 1920x1080 client size and aspect
     * 1.78 before attachDocument clamps and pads it.
     */
    public void addVideo(final String fileId, final String titleStr, final String url, final String fileUrl, final String resolution) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        DocumentView document = new DocumentVideoView(context);
        // The map entry goes in before placement because getNextPlacementX/Y count the map,
        // including this window.
        getDocumentMap().put(fileId, document);
        ((DocumentVideoView) document).setVideoUrl(url);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();

        int originalWidth;
        int originalHeight;
        int clientWidth;
        int clientHeight;
        float aspectRatio;
        if (resolution.equals("") || resolution.length() == 0) {
            originalWidth = 300;
            originalHeight = 224;
            aspectRatio = 1;
            clientWidth = (int) (originalWidth * scaleX);
            clientHeight = (int) (originalHeight * scaleY);
        } else {
            // Example: "640x480" splits into 640 and 480 and gives an aspect of 1.33.
            String[] split = resolution.split("x");
            originalWidth = Integer.valueOf(split[0]);
            originalHeight = Integer.valueOf(split[1]);
            clientWidth = (int) (originalWidth * scaleX);
            clientHeight = (int) (originalHeight * scaleY);
            aspectRatio = Float.valueOf(split[0]) / Float.valueOf(split[1]);
        }
        document.setContainerHeight(bottomBarHeight);
        document.setServerOWidth(originalWidth);
        document.setServerOHeight(originalHeight);
        document.setAspectRatio(aspectRatio);
        ((DocumentVideoView) document).setMediaVoice(audioController.getVolumePercent() / 50.0F);
        // attachDocument sets ids, Z and normal bounds, addView shows the window, then
        // restoreNormalLayout broadcasts those bounds; the broadcast has to come after attach
        // because it reads the normal bounds.
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        document.onScaleChanged(scaleX, scaleY);
        restoreNormalLayout(document);
    }

    /**
     * Opens a PDF window at a fixed 600x400 design size (aspect 1.5), copies the current draw
     * state, pen size and pen colour so it starts with the tools already chosen, and gives it
     * protocolSender as its send listener.
     */
    public void addPdf(final String fileId, final String titleStr, final String url) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        int originalWidth = 600;
        int originalHeight = 400;
        DocumentView document = new DocumentPDFView(context);
        ((DocumentPDFView) document).setCid(classId);
        ((DocumentPDFView) document).setLoginId(loginId);
        ((DocumentPDFView) document).setPDFUrl(url);
        ((DocumentPDFView) document).setCurrentDrawState(drawState);
        ((DocumentPDFView) document).setDrawPenSize(penSize);
        ((DocumentPDFView) document).setDrawPenColor(penColor);
        getDocumentMap().put(fileId, document);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int clientWidth = (int) (scaleX * originalWidth);
        int clientHeight = (int) (scaleY * originalHeight);
        document.setServerOWidth(originalWidth);
        document.setServerOHeight(originalHeight);
        document.setAspectRatio((float) originalWidth / (float) originalHeight);
        document.onScaleChanged(scaleX, scaleY);
        ((DocumentPDFView) document).setDocumentSendListener(protocolSender);
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        restoreNormalLayout(document);
    }

    /**
     * Only the room flag changes here: full screen is marked and broadcast, and no bounds are set.
     */
    @Override
    public void onDocumentPaused(DocumentView documentView) {
        EOLogger.i("document", "send Document FullScreen msg");
        fullScreenState = 1;
        sendGlobalData();
    }

    /**
     * Handles taps on the restore button; without permissions the tap is ignored, otherwise every
     * window is shown, the minimize flag is cleared and broadcast, and the button is hidden.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        if (self.permissions) {
            showAllDocuments();
            minimizeState = 0;
            sendGlobalData();
            getRestoreButton().setVisibility(View.GONE);
        }
    }

    /**
     * Created on demand and set back to null by release.
     */
    private HashMap<String, List<FootPrint>> getFootPrintMap() {
        if (null == pendingFootPrints)
            pendingFootPrints = new HashMap<>();
        return pendingFootPrints;
    }

    /**
     * Skipped for relocated views; otherwise any footprints queued for the file are handed to
     * addFootPrints and the queue entry is removed afterwards.
     */
    @Override
    public void onDocumentDestroyed(DocumentView documentView) {
        if (documentView.isRelocated()) return;
        List<FootPrint> footPrint = getFootPrintMap().get(documentView.getFileID());
        if (null != footPrint && footPrint.size() > 0) {
            addFootPrints(documentView.getFileID(), footPrint);
            getFootPrintMap().remove(documentView.getFileID());
        }
    }

    /**
     * Returns null for unknown ids; callers test with instanceof, which is false for null.
     */
    private DocumentView getDocument(String fileId) {
        return getDocumentMap().get(fileId);
    }

    /**
     * Horizontal part of the cascade: index is the map size minus one, and x is 40dp times (1 +
     * index % 8 + row) with row = (index / 8) % 4. Example: index 0 gives 40dp, index 7 gives
     * 320dp, index 8 starts the second row at 80dp, and index 32 returns to 40dp.
     */
    private int getNextPlacementX() {
        int index = getDocumentMap().size() - 1;
        if (index < 0) {
            index = 0;
        }
        int row = (index / 8) % 4;
        return DensityUtil.dip2Px(context, 40.0F) * (1 + index % 8 + row);
    }

    /**
     * Removes the window locally, then sends a zero-length Palette under the same "shareWidget" +
     * file id key that sendDocumentState uses for this file.
     */
    @Override
    public void onDocumentReady(DocumentView documentView) {
        removeDocument(documentView);
        Palette palette = new Palette("shareWidget" + documentView.getFileID(), 0, (short) 0, 0, new byte[0]);
        List<Palette> paletteList = new ArrayList<>();
        paletteList.add(palette);
        if (null != self.protocolSender) {
            self.protocolSender.onPaletteUpdate(classId, paletteList);
        }
    }

    /**
     * Calls pause() on every window that implements DocumentPlayerListener; other windows are
     * untouched.
     */
    public void pauseDrawing() {
        Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
        while (iterator.hasNext()) {
            DocumentView doc = iterator.next();
            if (doc instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener) doc;
                player.pause();
            }
        }
    }

    /**
     * drawState values used in this class: 1 cursor, 2 pen, 3 eraser, -1 after permissions are
     * revoked. The value is kept so PPT and PDF windows created later start in the same mode.
     */
    public void enablePenMode() {
        drawState = 2;
        Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
        while (iterator.hasNext()) {
            DocumentView doc = iterator.next();
            if (doc instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener) doc;
                player.usePen();
                player.setCurrentDrawState(drawState);
            }
        }
    }

    /**
     * Tears down the session: views are removed from parent only when documents exist, every
     * window is released, the popup, footprints and lists are dropped, and context and parent are
     * nulled so restoreFromAnswer ignores later records. The lazy getters recreate empty
     * collections if called afterwards.
     */
    public void release() {
        if (documentMap != null && documentMap.size() > 0) {
            // removeAllViews also takes out the restore button and the drag outline, since they
            // were added to the same parent.
            self.parent.removeAllViews();
            Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
            while (iterator.hasNext()) {
                DocumentView doc = iterator.next();
                doc.release();
            }
            getDocumentMap().clear();
            documentMap = null;
        }
        if (popupMenu != null) {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            popupMenu = null;
        }
        if (pendingFootPrints != null) {
            getFootPrintMap().clear();
            pendingFootPrints = null;
        }
        if (documentItems != null) {
            getDocumentItems().clear();
            documentItems = null;
        }
        temporaryView = null;
        parent = null;
        context = null;
        // Stops the video cache proxy started in init.
        VideoCacheHolder.INSTANCE.release();
    }

    /**
     * Eraser mode: drawState 3, applied with useEraser on every player window.
     */
    public void enableEraserMode() {
        drawState = 3;
        Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
        while (iterator.hasNext()) {
            DocumentView doc = iterator.next();
            if (doc instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener) doc;
                player.useEraser();
                player.setCurrentDrawState(drawState);
            }
        }

    }

    /**
     * Cursor mode: drawState 1, applied with useCursor on every player window.
     */
    public void enableCursorMode() {
        drawState = 1;
        Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
        while (iterator.hasNext()) {
            DocumentView doc = iterator.next();
            if (doc instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener) doc;
                player.useCursor();
                player.setCurrentDrawState(drawState);
            }
        }
    }

    /**
     * Opens a web-app window. resolution is a comma list of "WxH" pairs: the first sets the design
     * and client size, the second the minimum size and aspect ratio, and later pairs are ignored;
     * null or empty gives 600x400 with no minimum. Example: "800x600,400x300" at scale 1.5 gives a
     * 1200x900 client size and a 600x450 minimum.
     */
    public void addWebApp(String fileId, String titleStr, String webAppUrl, String fileUrl, String resolution) {
        EOLogger.i("document", "add WEB APP........" + resolution);
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        int originalWidth = 600;
        int originalHeight = 400;
        DocumentWebApp document = new DocumentWebApp(context);
        document.setLoginId(loginId);
        document.setNickName(nickName);
        document.setWebAppListener(this);
        document.setWebAppUrl(webAppUrl);
        document.setFileUrl(fileUrl);
        // true here, while restoreWebApp passes false for windows created from remote records.
        document.setInitiativeSide(true);
        document.setResolution(resolution);
        getDocumentMap().put(fileId, document);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int clientWidth;
        int clientHeight;
        if (resolution == null || resolution.equals("")) {
            clientWidth = (int) (scaleX * originalWidth);
            clientHeight = (int) (scaleY * originalHeight);
            document.setServerOWidth(originalWidth);
            document.setServerOHeight(originalHeight);
        } else {
            String[] webAppSize = resolution.split(",");
            clientWidth = 0;
            clientHeight = 0;
            for (int i = 0; i < webAppSize.length; i++) {
                String size = webAppSize[i];
                String[] finalSize = size.split("x");
                if (i == 0) {
                    clientWidth = (int) (Integer.valueOf(finalSize[0]).intValue() * scaleX);
                    clientHeight = (int) (Integer.valueOf(finalSize[1]).intValue() * scaleY);
                    document.setServerOWidth(Integer.valueOf(finalSize[0]));
                    document.setServerOHeight(Integer.valueOf(finalSize[1]));
                } else if (i == 1){
                    document.setDocumentViewMinimumWidth((int) (Integer.valueOf(finalSize[0]).intValue() * scaleX));
                    document.setDocumentViewMinimumHeight((int) (Integer.valueOf(finalSize[1]).intValue() * scaleY));
                    // The aspect divides the second width by its height less 40dp in pixels, and
                    // onScaleChanged runs only in this branch, so a single-pair resolution sets
                    // neither here.
                    document.setAspectRatio(Float.valueOf(finalSize[0]) / (Float.valueOf(finalSize[1]) - DensityUtil.dip2Px(context, 40.0F)));
                    document.onScaleChanged(scaleX, scaleY);
                }
            }
        }
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        restoreNormalLayout(document);
    }

    /**
     * Opens an edu widget. edu is parsed into an EOEdu whose title and URL go to the view; its
     * size string is a comma list of pairs, the first giving the size and the second the minimum,
     * with 24dp added to the minimum height. An empty size gives 600x400 with a 300x200 minimum;
     * any parse exception gives 600x400 without a minimum.
     */
    public void addEdu(String fileId, String titleStr, String edu) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        DocumentView document = new DocumentEduView(context);
        ((DocumentEduView) document).setFileID(fileId);
        ((DocumentEduView) document).setIdentity(identity);
        ((DocumentEduView) document).setLoginId(loginId);
        ((DocumentEduView) document).setLessonId(classId);
        ((DocumentEduView) document).setCourseId(courseId);
        ((DocumentEduView) document).setSid(sid);
        ((DocumentEduView) document).setNickName(nickName);
        getDocumentMap().put(fileId, document);
        int originalWidth = 600;
        int originalHeight = 400;
        WidgetStudentAnswer.EOEdu eoEdu = new WidgetStudentAnswer.EOEdu();
        eoEdu.parse(edu);
        ((DocumentEduView) document).setTitleStr(eoEdu.getTitle());
        ((DocumentEduView) document).setUrl(eoEdu);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int clientWidth;
        int clientHeight;
        try {
            if (!android.text.TextUtils.isEmpty(eoEdu.getSize())) {
                String[] split = eoEdu.getSize().split(",");
                clientWidth = 0;
                clientHeight = 0;
                for (int i = 0; i < split.length; i++) {
                    String size = split[i];
                    // The separators accepted are x, × and *, so "800×600" and "800*600" parse
                    // like "800x600".
                    String[] finalSize = size.split("x|×|\\*");
                    if (i == 0) {
                        clientWidth = (int) (Integer.valueOf(finalSize[0]).intValue() * scaleX);
                        clientHeight = (int) (Integer.valueOf(finalSize[1]).intValue() * scaleY);
                        ((DocumentEduView) document).setServerOWidth(Integer.valueOf(finalSize[0]));
                        ((DocumentEduView) document).setServerOHeight(Integer.valueOf(finalSize[1]));
                    } else if (i == 1){
                        ((DocumentEduView) document).setDocumentViewMinimumWidth((int) (Integer.valueOf(finalSize[0]).intValue() * scaleX));
                        ((DocumentEduView) document).setDocumentViewMinimumHeight((int) (Integer.valueOf(finalSize[1]).intValue() * scaleY) + DensityUtil.dip2Px(context, 24.0F));
                    }
                }
            } else {
                clientWidth = (int) (scaleX * originalWidth);
                clientHeight = (int) (scaleY * originalHeight);
                ((DocumentEduView) document).setServerOWidth(originalWidth);
                ((DocumentEduView) document).setServerOHeight(originalHeight);
                ((DocumentEduView) document).setDocumentViewMinimumWidth((int) (scaleX * 300.0F));
                ((DocumentEduView) document).setDocumentViewMinimumHeight((int) (scaleY * 200.0F) + DensityUtil.dip2Px(context, 24.0F));
            }
        } catch (Exception e) {
            clientWidth = (int) (scaleX * originalWidth);
            clientHeight = (int) (scaleY * originalHeight);
            ((DocumentEduView) document).setServerOWidth(originalWidth);
            ((DocumentEduView) document).setServerOHeight(originalHeight);
        }
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        // Unlike the other add methods, this broadcasts the requested placement with the unpadded,
        // unclamped size rather than the normal bounds stored by attachDocument.
        sendDocumentState(document, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
    }

    /**
     * Opens a PPT window from its page size: pages wider than 640 are fitted to width 640 and
     * others to width 210, keeping the ratio with integer division. Example: 1280x720 gives
     * 640x360, and 400x300 gives 210x157. That fitted size is the design size, which is then
     * scaled to the client.
     */
    public void addPpt(String fileId, String titleStr, int originalWidth, int originalHeight, int page, boolean first) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        DocumentView document = new DocumentPPTView(context);
        getDocumentMap().put(fileId, document);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int destWidth;
        int destheight;
        // The test uses the raw page width, so a width of exactly 640 takes the 210 branch.
        if (originalWidth > 640) {
            destheight = 640 * originalHeight / originalWidth;
            destWidth = 640;
        } else {
            destWidth = 210;
            destheight = 210 * originalHeight / originalWidth;
        }
        document.setServerOWidth(destWidth);
        document.setServerOHeight(destheight);

        int clientWidth = (int) (destWidth * scaleX);
        int clientHeight = (int) (destheight * scaleY);
        // The aspect comes from the scaled client size, so unequal scaleX and scaleY change it.
        document.setAspectRatio((float) clientWidth / (float) clientHeight);
        document.onScaleChanged(scaleX, scaleY);
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        ((DocumentPPTView) document).setCid(classId);
        ((DocumentPPTView) document).setLoginId(loginId);
        ((DocumentPPTView) document).setTotalPage(page);
        ((DocumentPPTView) document).setCurrentDrawState(drawState);
        ((DocumentPPTView) document).setDrawPenSize(penSize);
        ((DocumentPPTView) document).setDrawPenColor(penColor);
        ((DocumentPPTView) document).setDocumentSendListener(protocolSender);
        restoreNormalLayout(document);
    }

    /**
     * Opens an audio window; resolution parses as in addVideo, but an empty one gives 300x200 with
     * aspect 300 / (200 + topPadding) = 300/224, about 1.34.
     */
    public void addAudio(final String fileId, final String titleStr, final String url, final String fileUrl, final String resolution) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        DocumentView document = new DocumentAudioView(context);
        ((DocumentAudioView) document).setAudioUrl(url);
        getDocumentMap().put(fileId, document);
        int originalWidth;
        int originalHeight;
        float aspectRatio;
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int clientWidth;
        int clientHeight;
        if (resolution.equals("") || resolution.length() == 0) {
            originalWidth = 300;
            originalHeight = 200;
            clientWidth = (int) (scaleX * originalWidth);
            clientHeight = (int) (originalHeight * scaleY);
            aspectRatio = (float) originalWidth / (originalHeight + topPadding);
        } else {
            String[] split = resolution.split("x");
            int width = Integer.valueOf(split[0]);
            int height = Integer.valueOf(split[1]);
            clientWidth = (int) (width * scaleX);
            clientHeight = (int) (height * scaleY);
            aspectRatio = Float.valueOf(split[0]) / Float.valueOf(split[1]);
            originalWidth = width;
            originalHeight = height;
        }
        document.setServerOWidth(originalWidth);
        document.setServerOHeight(originalHeight);
        document.setAspectRatio(aspectRatio);
        document.onScaleChanged(scaleX, scaleY);
        ((DocumentAudioView) document).setMediaVoice(this.audioController.getVolumePercent() / 50.0F);
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        restoreNormalLayout(document);
    }

    /**
     * Encodes one window as a WidgetStudentAnswer and broadcasts it under "shareWidget" + file id.
     * Client pixels go back to design units: x scales by 1280/containerWidth, y by
     * 720/containerHeight plus topPadding, and the type's chrome is taken off the height. Example
     * at 1920x1080: a PPT at x 60, y 120, width 600, height 450 becomes 40, 104, 400 and
     * 450*720/1080 - 50 = 250, which updateDocumentLayout maps back to 60, 120, 600 and 450.
     */
    private void sendDocumentState(DocumentView document, int x, int y, int width, int height) {
        WidgetStudentAnswer widgetStudentAnswer = new WidgetStudentAnswer();
        int type = getDocumentType(document);
        widgetStudentAnswer.setType(type);
        // Z is cast to int, so any fractional part is dropped.
        widgetStudentAnswer.setZIndex((int) document.getZ());
        float containerW = containerWidth;
        float containerH = containerHeight;
        // convert client coordinates back to the 1280*720 design space
        float y1 = y / containerH * designHeight + topPadding;
        widgetStudentAnswer.setX(Math.round(x / containerW * designWidth));
        widgetStudentAnswer.setY(Math.round(y1));
        widgetStudentAnswer.setWidth(Math.round(width * designWidth / containerW));
        widgetStudentAnswer.setHeight(Math.round(height / containerH * designHeight));
        widgetStudentAnswer.setOWidth(document.getServerOWidth());
        widgetStudentAnswer.setOHeight(document.getServerOHeight());

        widgetStudentAnswer.setFileId(document.getFileID());
        widgetStudentAnswer.setFileName(document.getTitleStr());
        widgetStudentAnswer.setUID(document.getOpenUid());
        // Types 1 to 4 take topBarHeight off the height and types 5, 6 and 8 take 24, then each
        // attaches its own payload: page data, playback state, PDF page, coder status, web-app
        // urls or the edu record.
        switch (type) {
            case 1:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - topBarHeight);
                WidgetStudentAnswer.EOH5PPT ppt = new WidgetStudentAnswer.EOH5PPT();
                ppt.setTotalPage(((DocumentPPTView) document).getTotalPage());
                ppt.setStatusMsg(((DocumentPPTView) document).getStatusMsg());
                widgetStudentAnswer.setH5PPT(ppt);
                break;
            case 2:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - topBarHeight);
                DocumentVideoView videoView = (DocumentVideoView) document;
                WidgetStudentAnswer.EOMP4 eomp4 = new WidgetStudentAnswer.EOMP4();
                eomp4.setFileUrl(videoView.getVideoUrl());
                eomp4.setDuration(videoView.getDuration());
                eomp4.setPlayPosition(videoView.getPlayPosition());
                eomp4.setPlaybackStatus(videoView.getPlaybackStatus());
                widgetStudentAnswer.setEomp4(eomp4);
                break;
            case 3:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - topBarHeight);
                DocumentAudioView audioView = (DocumentAudioView) document;
                WidgetStudentAnswer.EOMP3 eomp3 = new WidgetStudentAnswer.EOMP3();
                eomp3.setFileUrl(audioView.getAudioUrl());
                eomp3.setDuration(audioView.getDuration());
                eomp3.setPlayPosition(audioView.getPlayPosition());
                eomp3.setTitle(audioView.getTitleStr());
                eomp3.setPlaybackStatus(audioView.getPlaybackStatus());
                eomp3.setPlaySpeed(audioView.getPlaySpeed());
                widgetStudentAnswer.setEomp3(eomp3);
                break;
            case 4:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - topBarHeight);
                DocumentPDFView pdfView = (DocumentPDFView) document;
                WidgetStudentAnswer.EOPDF eopdf = new WidgetStudentAnswer.EOPDF();
                eopdf.setFileUrl(pdfView.getPdfUrl());
                eopdf.setCurrentPage(pdfView.getPageIndex());
                // A page top of 0 is sent as position -1.
                if (pdfView.getPageTop() == 0) {
                    eopdf.setPosition(-1);
                } else {
                    eopdf.setPosition(pdfView.getPageTop());
                }
                widgetStudentAnswer.setEopdf(eopdf);
                break;
            case 5:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - 24);
                DocumentCoderView coderView = (DocumentCoderView) document;
                WidgetStudentAnswer.EOCoder eocoder = new WidgetStudentAnswer.EOCoder();
                eocoder.setFileUrl(coderView.getFileUrl());
                eocoder.setStatus(coderView.getStatus());
                widgetStudentAnswer.setEoCoder(eocoder);
                break;
            case 6:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - 24);
                DocumentWebApp webApp = (DocumentWebApp) document;
                WidgetStudentAnswer.EOWebApp eoWebApp = new WidgetStudentAnswer.EOWebApp();
                eoWebApp.setAppUrl(webApp.getWebAppUrl());
                eoWebApp.setFileUrl(webApp.getFileUrl());
                eoWebApp.setResolution(webApp.getResolution());
                widgetStudentAnswer.setEoWebApp(eoWebApp);
                break;
            case 8:
                widgetStudentAnswer.setHeight(widgetStudentAnswer.getHeight() - 24);
                DocumentEduView eduView = (DocumentEduView) document;
                WidgetStudentAnswer.EOEdu eoEdu = eduView.getEdu();
                widgetStudentAnswer.setEoEdu(eoEdu);
        }
        EOLogger.i("document", widgetStudentAnswer.toString());
        // The encoded bytes and their length form the Palette; onDocumentReady sends the empty
        // form of the same key.
        byte[] data = widgetStudentAnswer.encode();
        Palette palette = new Palette("shareWidget".concat(document.getFileID()), 0, (short) 0, data.length, data);
        List<Palette> paletteList = new ArrayList<>();
        paletteList.add(palette);
        if (null != self.protocolSender) {
            self.protocolSender.onPaletteUpdate(classId, paletteList);
        }
    }

    /**
     * True when any of the four stored normal bounds differs from the given values.
     */
    private boolean isLayoutChanged(int leftMargin, int topMargin, int width, int height, DocumentView document) {
        return document.getNormalX() != leftMargin || document.getNormalY() != topMargin || document.getNormalWidth() != width || document.getNormalHeight() != height;
    }

    /**
     * Exactly defaultWidth x defaultHeight (400x400) sets size type 17 and hides the window's
     * views; any other size sets type 18 and shows the normal title and controls, the reverse of
     * what onDocumentScrolled shows.
     */
    @Override
    public void onDocumentBoundsChanged(DocumentView document, int x, int y, int width, int height) {
        if (width == defaultWidth && height == defaultHeight) {
            document.setDocumentSizeType(17);
            document.hideViews();
        } else {
            document.setDocumentSizeType(18);
            document.hideFullScreenViews();
            document.showViews();
            document.hideCustomView();
            document.showTitle();
            document.hideFullScreenTitle();
            document.showOptionalView();
        }
    }

    /**
     * Opens a coder window at a fixed 600x424 design size with aspect 600 / (424 - 24) = 1.5. The
     * file is loaded before ids and identity are set, and the broadcast height is 449 * scaleY
     * rather than the client height.
     */
    public void addCoder(String fileId, String titleStr, final String url) {
        if (containsDocument(fileId)) {
            exitMinimize();
            return;
        }
        DocumentCoderView document = new DocumentCoderView(context);
        document.setListener(this);
        document.setFileUrl(url);
        document.loadDocument(url);
        document.setOpenModeSelf(true);
        document.setTitleStr(titleStr);
        document.setFileID(fileId);
        document.setLoginId(loginId);
        document.setIdentity(identity);
        document.setNickName(nickName);
        getDocumentMap().put(fileId, document);
        int nextPlacementX = getNextPlacementX();
        int nextPlacementY = getNextPlacementY();
        int originalWidth = 600;
        int originalHeight = 424;
        document.setServerOWidth(originalWidth);
        document.setServerOHeight(originalHeight);
        int clientWidth = (int) (scaleX * originalWidth);
        int clientHeight = (int) (originalHeight * scaleY);
        document.setAspectRatio((float) originalWidth / (float) (originalHeight - topPadding));
        document.onScaleChanged(scaleX, scaleY);
        attachDocument(document, fileId, titleStr, nextPlacementX, nextPlacementY, clientWidth, clientHeight);
        self.parent.addView(document);
        sendDocumentState(document, nextPlacementX, nextPlacementY, clientWidth, (int) (449.0F * scaleY));
    }

    /**
     * Broadcasts where a window now is: for size type 19 its stored normal bounds, otherwise its
     * current layout params. onPaletteSent and onItemSelected also route here.
     */
    @Override
    public void onDocumentDetached(DocumentView documentView) {
        int leftMargin;
        int topMargin;
        int width;
        int height;
        if (documentView.getDocumentSizeType() == 19) {
            leftMargin = documentView.getNormalX();
            topMargin = documentView.getNormalY();
            width = documentView.getNormalWidth();
            height = documentView.getNormalHeight();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) documentView.getLayoutParams();
            leftMargin = layoutParams.leftMargin;
            topMargin = layoutParams.topMargin;
            width = layoutParams.width;
            height = layoutParams.height;
        }
        EOLogger.i("document", "send LocationMessage data to server");
        sendDocumentState(documentView, leftMargin, topMargin, width, height);
    }

    /**
     * Minimizes every window, broadcasts the flag and shows the restore button.
     */
    @Override
    public void onPageTransitionEnd() {
        minimizeState = 1;
        sendGlobalData();
        hideAllDocuments();
        getRestoreButton().setVisibility(View.VISIBLE);
    }

    /**
     * Applies a minimize state received from elsewhere without broadcasting it; an equal state is
     * ignored, 1 hides everything and any other value shows everything.
     */
    public void setMinimized(byte centerStatus) {
        if (minimizeState == centerStatus) {
            return;
        }
        minimizeState = centerStatus;
        if (centerStatus == 1) {
            hideAllDocuments();
            getRestoreButton().setVisibility(View.VISIBLE);
        } else {
            showAllDocuments();
            getRestoreButton().setVisibility(View.GONE);
        }
    }

    /**
     * Built on first use around the thumbnail panel.
     */
    private AnimatedPopupWindow getPopupMenu() {
        if (null == popupMenu) {
            popupMenu = new AnimatedPopupWindow(context, getThumbnailPanel());
        }
        return popupMenu;
    }

    /**
     * Created on first use as a 46dp square at the bottom left, 10dp from the left and 25dp from
     * the bottom, and added to parent at once.
     */
    private ImageView getRestoreButton() {
        if (null == restoreButton) {
            restoreButton = new ImageView(context);
            restoreButton.setImageResource(R.drawable.cm_document_restore);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2Px(context, 46.0F), DensityUtil.dip2Px(context, 46.0F));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = DensityUtil.dip2Px(context, 10.0F);
            layoutParams.bottomMargin = DensityUtil.dip2Px(context, 25.0F);
            restoreButton.setLayoutParams(layoutParams);
            self.parent.addView(restoreButton);
        }
        return restoreButton;
    }

    /**
     * Shared setup for locally opened windows. It wires ids, titles, permissions, container sizes
     * and listeners, gives the next Z, appends and selects a thumbnail item, adds 24dp for the
     * title bar, clamps to the view's minimum size and stores the result as the normal bounds. In
     * full screen the new window is maximized instead of placed, and minimized mode is left if
     * active.
     */
    private void attachDocument(DocumentView document, String fileId, String titleStr, int x, int y, int width, int height) {
        document.setFileID(fileId);
        document.setTitleStr(titleStr);
        document.setFullScreenTitleStr(titleStr);
        document.setTouchMove(permissions);
        document.setContainerWidth(containerWidth);
        document.setIdentity(identity);
        document.setContainerHeight(bottomBarHeight);
        document.setDocumentTemporaryListener(this);
        document.setOpenUid(self.loginId);
        document.setPermissions(permissions);
        document.setOnDocumentViewListener(this);
        document.setDocumentMoveTopMargin(containerHeight - bottomBarHeight);
        document.setClientOWidth(width);
        document.setClientOHeight(height);
        // The client sizes set above exclude the title bar; only the layout height includes these
        // 24dp.
        height += DensityUtil.dip2Px(context, 24.0F);
        ++maxZIndex;
        document.setZ(maxZIndex);
        getDocumentItems().add(new CodeLanguage(fileId, titleStr));
        getThumbnailPanel().setItems(getDocumentItems());
        getThumbnailPanel().setSelectedPosition(getDocumentItems().size() - 1);
        FrameLayout.LayoutParams params = this.createLayoutParams(x, y, width, height);
        // Example: a requested width of 300 px with a 450 px minimum is laid out at 450.
        if (params.width < document.getMinimumWidth()) {
            params.width = document.getMinimumWidth();
        }

        if (params.height < document.getMinimumHeight()) {
            params.height = document.getMinimumHeight();
        }
        document.setNormalX(params.leftMargin);
        document.setNormalY(params.topMargin);
        document.setNormalWidth(params.width);
        document.setNormalHeight(params.height);
        // In full screen the new window gets the same maximized bounds that removeDocument and
        // updateZIndex use.
        if(fullScreenState == 1) {
            document.setMaximizedBounds(0, this.containerHeight - this.bottomBarHeight, this.containerWidth, this.bottomBarHeight);
        } else {
            document.setLayoutParams(params);
        }

        this.exitMinimize();
    }

    /**
     * Acts only when minimized, so it broadcasts just on a real change.
     */
    private void exitMinimize() {
        if(this.minimizeState == 1) {
            this.showAllDocuments();
            this.getRestoreButton().setVisibility(View.GONE);
            this.minimizeState = 0;
            this.sendGlobalData();
        }

    }

    /**
     * Passes a coder status to the coder window with that id; other or missing windows are
     * ignored.
     */
    private void updateCoderPalette(String noticeBoard, String fileId) {
        DocumentView document = this.getDocument(fileId);
        DocumentCoderView coderView = null;
        if(document instanceof DocumentCoderView) {
            coderView = (DocumentCoderView)document;
        }

        if(coderView != null) {
            coderView.updateSaveVisibility(fileId, noticeBoard);
            coderView.setPalette(noticeBoard);
        }
    }

    /**
     * Starts the drag outline: it is removed and re-added with a Z one above every window so it
     * draws on top; onDocumentViewportChanged gives that Z step back.
     */
    @Override
    public void onViewportChanged(int l, int t, int r, int b) {
        this.self.parent.removeView(this.getTemporaryView());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTemporaryLayout(layoutParams, l, t, r, b);
        ++this.maxZIndex;
        this.getTemporaryView().setZ((float)this.maxZIndex);
        this.self.parent.addView(this.getTemporaryView());
    }

    /**
     * Calls erase() on one player window; unknown ids and non-player windows are ignored.
     */
    public void setEraserForDocument(String fileId) {
        DocumentView document = this.getDocumentMap().get(fileId);
        if(document != null) {
            if(document instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener)document;
                player.erase();
            }
        }
    }

    /**
     * The size is stored for windows created later and pushed to each open player window.
     */
    public void setPenSize(int size) {
        this.self.penSize = size;
        Iterator iterator = this.getDocumentMap().values().iterator();

        while(iterator.hasNext()) {
            DocumentView document = (DocumentView)iterator.next();
            if(document instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener)document;
                player.setDrawPenSize(this.penSize);
            }
        }

    }

    /**
     * The MATCH_PARENT size is replaced at once by the explicit width and height.
     */
    private FrameLayout.LayoutParams createLayoutParams(int leftMargin, int topMargin, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.width = width;
        params.height = height;
        return params;
    }

    /**
     * Moves an existing window to a remote design-space rectangle. Position and width scale by
     * container/design, the height also gets its chrome back through toClientY, and the result is
     * clamped to the minimum size. Only a change updates the normal bounds and animates, and the
     * animation is skipped in full screen. The location-change flag records the outcome for
     * restorePpt and restoreEdu.
     */
    private void updateDocumentLayout(int x, int y, int width, int height, DocumentView document) {
        // Example at 1920x1080: x 40 and y 104 give left 60 and top (104 - 24) * 1080 / 720 = 120.
        int left = x * containerWidth / designWidth;
        int top = (y - topPadding) * containerHeight / designHeight;
        int clientWidth = this.toClientWidth(width);
        int clientHeight = this.toClientY(height, this.canResize(document));
        if(clientWidth < document.getMinimumWidth()) {
            clientWidth = document.getMinimumWidth();
        }

        if(clientHeight < document.getMinimumHeight()) {
            clientHeight = document.getMinimumHeight();
        }

        boolean changed = this.isLayoutChanged(left, top, clientWidth, clientHeight, document);
        if(changed) {
            document.setNormalX(left);
            document.setNormalY(top);
            document.setNormalWidth(clientWidth);
            document.setNormalHeight(clientHeight);
            if(this.fullScreenState != 1) {
                document.animateBounds(left, top, left + clientWidth, top + clientHeight);
            }

            document.setLocationChange(true);
        } else {
            document.setLocationChange(false);
        }
    }

    /**
     * Entry point for remote window records; ignored while context or parent is null, that is
     * before init or after release. Types follow getDocumentType, and other values only trigger
     * the layout pass.
     */
    public void restoreFromAnswer(WidgetStudentAnswer widgetStudentAnswer) {
        if(this.context != null && this.parent != null) {
            int type = widgetStudentAnswer.getType();
            EOLogger.i("document", widgetStudentAnswer.toString());
            switch(type) {
                case 1:
                    this.restorePpt(widgetStudentAnswer, widgetStudentAnswer.getH5PPT());
                    break;
                case 2:
                    this.restoreVideo(widgetStudentAnswer, widgetStudentAnswer.getEomp4());
                    break;
                case 3:
                    this.restoreAudio(widgetStudentAnswer, widgetStudentAnswer.getEomp3());
                    break;
                case 4:
                    this.restorePdf(widgetStudentAnswer, widgetStudentAnswer.getEopdf());
                    break;
                case 5:
                    this.restoreCoder(widgetStudentAnswer, widgetStudentAnswer.getEoCoder());
                    break;
                case 6:
                    this.restoreWebApp(widgetStudentAnswer, widgetStudentAnswer.getEoWebApp());
                    break;
                case 8:
                    this.restoreEdu(widgetStudentAnswer, widgetStudentAnswer.getEoEdu());
            }

            this.self.parent.requestLayout();
        }
    }

    /**
     * Integer design-to-client width that multiplies before dividing, so 400 * 1920 / 1280 = 600.
     */
    private int toClientWidth(int width) {
        return width * this.containerWidth / this.designWidth;
    }

    /**
     * Adds the chrome height back before scaling, undoing sendDocumentState: 250 + 50 = 300 design
     * units become 450 px at 1080 high. Non-resizable windows add topPadding instead.
     */
    private int toClientY(int height, boolean resizable) {
        return (height + (resizable ? this.topBarHeight : this.topPadding)) * this.containerHeight / this.designHeight;
    }

    /**
     * Creates or moves an edu widget from a remote record; a null record or payload is ignored.
     * New widgets get their size and minimum from the edu size string as in addEdu, but here the
     * empty case sets no minimum while a parse failure sets a 300x200 minimum.
     */
    private void restoreEdu(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOEdu eoEdu) {
        if(widgetStudentAnswer != null && eoEdu != null) {
            DocumentEduView document;
            if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
                document = (DocumentEduView) this.getDocumentMap().get(widgetStudentAnswer.getFileId());
                this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
            } else {
                document = new DocumentEduView(this.context);
                this.applyAnswerToView(widgetStudentAnswer, document);
                document.setFileID(widgetStudentAnswer.getFileId());
                document.setIdentity(this.identity);
                document.setLoginId(this.loginId);
                document.setLessonId(this.classId);
                document.setCourseId(this.courseId);
                document.setSid(this.sid);
                document.setNickName(this.nickName);
                document.setTitleStr(eoEdu.getTitle());
                int clientWidth;
                int clientHeight;

                try {
                    if(!android.text.TextUtils.isEmpty(eoEdu.getSize())) {
                        String[] split = eoEdu.getSize().split(",");
                        clientWidth = 0;
                        clientHeight = 0;

                        for(int i = 0; i < split.length; ++i) {
                            String size = split[i];
                            String[] finalSize = size.split("x|×|\\*");
                            if(i == 0) {
                                clientWidth = (int) (Integer.valueOf(finalSize[0]).intValue() * this.scaleX);
                                clientHeight = (int) (Integer.valueOf(finalSize[1]).intValue() * this.scaleY);
                                document.setServerOWidth(Integer.valueOf(finalSize[0]));
                                document.setServerOHeight(Integer.valueOf(finalSize[1]));
                            } else if(i == 1) {
                                document.setDocumentViewMinimumWidth((int) (Integer.valueOf(finalSize[0]).intValue() * this.scaleX));
                                document.setDocumentViewMinimumHeight((int) (Integer.valueOf(finalSize[1]).intValue() * this.scaleY) + DensityUtil.dip2Px(this.context, 24.0F));
                            }
                        }
                    } else {
                        clientWidth = (int) (this.scaleX * 600.0F);
                        clientHeight = (int) (this.scaleY * 400.0F);
                        document.setServerOWidth(600);
                        document.setServerOHeight(400);
                    }
                } catch (Exception e) {
                    clientWidth = (int) (this.scaleX * 600.0F);
                    clientHeight = (int) (this.scaleY * 400.0F);
                    document.setServerOWidth(600);
                    document.setServerOHeight(400);
                    document.setDocumentViewMinimumWidth((int) (this.scaleX * 300.0F));
                    document.setDocumentViewMinimumHeight((int) (this.scaleY * 200.0F) + DensityUtil.dip2Px(this.context, 24.0F));
                }

                // These client sizes replace the ones applyAnswerToView derived from the record.
                document.setClientOWidth(clientWidth);
                document.setClientOHeight(clientHeight);
            }

            // The URL is applied only while the location-change flag is false.
            if(document != null && !document.isLocationChange()) {
                document.setUrl(eoEdu);
            }

            this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
        }
    }

    /**
     * Unknown ids are ignored.
     */
    public void removeDocumentById(String fileId) {
        DocumentView document = getDocumentMap().get(fileId);
        if (document == null) {
            return;
        }
        removeDocument(document);
    }

    /**
     * Leaving full screen: size-type-19 windows go back to their normal bounds and the cleared
     * flag is broadcast.
     */
    @Override
    public void onDocumentResumed(DocumentView documentView) {
        EOLogger.i("document", "document Exit FullScreen");
        this.restoreMaximized();
        this.fullScreenState = 0;
        this.sendGlobalData();
    }

    /**
     * Creates or moves a coder window; a new one takes its aspect from the record as oWidth /
     * (oHeight - 24). The status is applied on every record, new or existing, and Z is raised if
     * the remote one is higher.
     */
    private void restoreCoder(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOCoder eoCoder) {
        EOLogger.i("document", eoCoder.toString());
        DocumentCoderView document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentCoderView)this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentCoderView(this.context);
            this.applyAnswerToView(widgetStudentAnswer, document);
            document.setTitleStr(widgetStudentAnswer.getFileName());
            document.setFileID(widgetStudentAnswer.getFileId());
            document.setFileUrl(widgetStudentAnswer.getEoCoder().getFileUrl());
            document.setLoginId(this.loginId);
            document.setNickName(this.nickName);
            document.setIdentity(this.identity);
            document.setListener(this);
            document.setAspectRatio((float)widgetStudentAnswer.getOWidth() / (float)(widgetStudentAnswer.getOHeight() - 24));
            document.onScaleChanged(scaleX, scaleY);
        }

        this.updateCoderPalette(eoCoder.getStatus(), widgetStudentAnswer.getFileId());
        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
    }

    /**
     * Creates or moves a web-app window. For a new one, the second resolution pair sets the
     * minimum size, with 25dp added to the height; when parsing throws, the aspect comes from the
     * record's oWidth/oHeight and the minimum width becomes the view's current minimum plus 45dp.
     */
    private void restoreWebApp(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOWebApp eoWebApp) {
        EOLogger.i("document", eoWebApp.toString());
        DocumentWebApp document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentWebApp) this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentWebApp(this.context);
            document.setWebAppListener(this);
            this.applyAnswerToView(widgetStudentAnswer, document);
            document.setLoginId(this.loginId);
            document.setNickName(this.nickName);
            document.setFileUrl(eoWebApp.getFileUrl());
            document.setWebAppUrl(eoWebApp.getAppUrl());
            // false for windows created from remote records; addWebApp passes true.
            document.setInitiativeSide(false);
            document.setResolution(eoWebApp.getResolution());
            try {
                if (eoWebApp.getResolution() != null && !eoWebApp.getResolution().equals("")) {
                    String[] webAppSize = eoWebApp.getResolution().split(",");
                    for (int i = 0; i < webAppSize.length; i++) {
                        String size = webAppSize[i];
                        String[] finalSize = size.split("x|×|\\*");
                        if (i == 1) {
                            document.setDocumentViewMinimumWidth((int) (Integer.valueOf(finalSize[0]).intValue() * this.scaleX));
                            document.setDocumentViewMinimumHeight((int) (Integer.valueOf(finalSize[1]).intValue() * this.scaleY) + DensityUtil.dip2Px(this.context, 25.0F));
                        }
                    }
                }
            } catch (Exception e) {
                EOLogger.d("addEoWebApp error" + e.toString());
                document.setAspectRatio((float) widgetStudentAnswer.getOWidth() / (float) (widgetStudentAnswer.getOHeight()));
                document.onScaleChanged(scaleX, scaleY);
                document.setDocumentViewMinimumWidth(document.getMinimumWidth() + DensityUtil.dip2Px(this.context, 45.0F));
            }
        }

        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
    }

    /**
     * Creates or moves a PPT window; new ones copy the current draw state and pen settings and get
     * the send listener. The client oHeight here is scaled without any chrome height, unlike in
     * applyAnswerToView.
     */
    private void restorePpt(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOH5PPT eoPpt) {
        DocumentPPTView document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentPPTView)this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentPPTView(this.context);
            this.applyAnswerToView(widgetStudentAnswer, document);
            document.setClientOWidth(toClientWidth(widgetStudentAnswer.getOWidth()));
            document.setClientOHeight(widgetStudentAnswer.getOHeight() * this.containerHeight / this.designHeight);

            document.setTotalPage(eoPpt.getTotalPage());
            document.setCurrentDrawState(this.drawState);
            document.setDrawPenColor(this.penColor);
            document.setDrawPenSize(this.penSize);
            document.setCid(this.classId);
            document.setLoginId(this.loginId);
            document.setAspectRatio((float)widgetStudentAnswer.getOWidth() / (float)widgetStudentAnswer.getOHeight());
            document.onScaleChanged(scaleX, scaleY);
            document.setDocumentSendListener(this.protocolSender);
        }

        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
        // The status message is applied only while the location-change flag, last set by
        // updateDocumentLayout or updateZIndex, is false.
        if(!document.isLocationChange()) {
            document.setStatusMsg(eoPpt.getStatusMsg());
        }

    }

    /**
     * Creates or moves a PDF window; new ones start at the record's page and top and copy the
     * current pen settings.
     */
    private void restorePdf(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOPDF eoPdf) {
        EOLogger.i("document", eoPdf.toString());
        DocumentPDFView document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentPDFView) this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentPDFView(this.context);
            document.setCid(this.classId);
            document.setLoginId(this.loginId);
            document.setPDFUrl(eoPdf.getFileUrl());
            document.setCurrentDrawState(this.drawState);
            document.setDrawPenColor(this.penColor);
            document.setDrawPenSize(this.penSize);
            this.applyAnswerToView(widgetStudentAnswer, document);
            document.setPageIndex(eoPdf.getCurrentPage());
            document.setPageTop(eoPdf.getPosition());
            document.setAspectRatio((float)widgetStudentAnswer.getOWidth() / (float)widgetStudentAnswer.getOHeight());
            document.onScaleChanged(scaleX, scaleY);
            document.setDocumentSendListener(this.protocolSender);
        }

        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
        // Scrolls only when the page or top differs, then stores both so the next identical record
        // does nothing.
        if(eoPdf.getCurrentPage() != document.getPageIndex() || document.getPageTop() != eoPdf.getPosition()) {
            document.scrollToPage(eoPdf.getCurrentPage(), eoPdf.getPosition());
            document.setPageIndex(eoPdf.getCurrentPage());
            document.setPageTop(eoPdf.getPosition());
        }

    }

    /**
     * Creates or moves an audio window and follows the remote playback: status 0 resets, 1 starts
     * and 2 pauses, each called with false, and the view then records the new status. The position
     * is corrected only when it drifts by more than 2000 either way, and the speed is applied on
     * every record.
     */
    private void restoreAudio(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOMP3 eomp3) {
        DocumentAudioView document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentAudioView) this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentAudioView(this.context);
            document.setAudioUrl(eomp3.getFileUrl());
            document.setMediaVoice(this.audioController.getVolumePercent() / 50.0F);
            document.setTitleStr(widgetStudentAnswer.getFileName());
            this.applyAnswerToView(widgetStudentAnswer, document);
            // New audio windows use oWidth / (oHeight + 24) as their aspect.
            document.setAspectRatio((float)widgetStudentAnswer.getOWidth() / (float)(widgetStudentAnswer.getOHeight() + 24));
            document.onScaleChanged(scaleX, scaleY);
        }

        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
        if(document.getPlaybackStatus() != eomp3.getPlaybackStatus()) {
            switch(eomp3.getPlaybackStatus()) {
                case 0:
                    document.resetPlayer(false);
                    break;
                case 1:
                    document.startPlayback(false);
                    break;
                case 2:
                    document.pausePlayback(false);
            }

            document.updatePlaybackStatus(false, eomp3.getPlaybackStatus());
        }

        // Example: remote 10000 against local 7500 differs by 2500 and seeks; against local 8500
        // it differs by 1500 and does not.
        if(eomp3.getPlayPosition() - document.getPlayPosition() > 2000L || document.getPlayPosition() - eomp3.getPlayPosition() > 2000L) {
            document.seekToPosition(eomp3.getPlayPosition());
        }

        document.setAudioSpeed(eomp3.getPlaySpeed());
    }

    /**
     * Same flow as restoreAudio, but for video: status 0 shows the cover, 1 plays and 2 pauses,
     * and drifts over 2000 seek; no speed is applied.
     */
    private void restoreVideo(WidgetStudentAnswer widgetStudentAnswer, WidgetStudentAnswer.EOMP4 eomp4) {
        DocumentVideoView document;
        if(this.getDocumentMap().containsKey(widgetStudentAnswer.getFileId())) {
            document = (DocumentVideoView) this.getDocumentMap().get(widgetStudentAnswer.getFileId());
            this.updateDocumentLayout(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(), widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        } else {
            document = new DocumentVideoView(this.context);
            document.setVideoUrl(eomp4.getFileUrl());
            document.setTitleStr(widgetStudentAnswer.getFileName());
            document.setMediaVoice(this.audioController.getVolumePercent() / 50.0F);
            this.applyAnswerToView(widgetStudentAnswer, document);
            document.setAspectRatio((float)widgetStudentAnswer.getOWidth() / (float)widgetStudentAnswer.getOHeight());
            document.onScaleChanged(scaleX, scaleY);
        }

        this.updateZIndex(widgetStudentAnswer.getZIndex(), document);
        if(document.getPlaybackStatus() != eomp4.getPlaybackStatus()) {
            switch(eomp4.getPlaybackStatus()) {
                case 0:
                    document.showCover(false);
                    break;
                case 1:
                    document.play(false);
                    break;
                case 2:
                    document.pause(false);
            }

            document.updatePlaybackStatus(false, eomp4.getPlaybackStatus());
        }

        if(eomp4.getPlayPosition() - document.getPlayPosition() > 2000L || document.getPlayPosition() - eomp4.getPlayPosition() > 2000L) {
            document.seekToPosition(eomp4.getPlayPosition());
        }

    }

    /**
     * INVISIBLE keeps each window's layout, so showAllDocuments brings it back in place.
     */
    private void hideAllDocuments() {
        Iterator<Map.Entry<String, DocumentView>> iterator = this.getDocumentMap().entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, DocumentView> entry = iterator.next();
            DocumentView document = entry.getValue();
            document.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Walks the parent's children rather than the map and resets every size-type-19 window to its
     * stored normal bounds.
     */
    private void restoreMaximized() {
        int childCount = this.self.parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = this.self.parent.getChildAt(i);
            if(child instanceof DocumentView) {
                DocumentView document = (DocumentView)child;
                if(document.getDocumentSizeType() == 19) {
                    document.setNormalBounds(document.getNormalX(), document.getNormalY(), document.getNormalWidth(), document.getNormalHeight());
                }
            }
        }

    }

    /**
     * Broadcasts the room-wide full-screen and minimize flags together under the fixed
     * "shareWidgetglobalData" key; local changes to either flag call this, while
     * setFullScreenState and setMinimized apply received values without it.
     */
    private void sendGlobalData() {
        ShareWidgetGlobalData globalData = new ShareWidgetGlobalData();
        globalData.setFullScreen(fullScreenState);
        globalData.setIsMinimize(minimizeState);
        byte[] encode = globalData.encode();
        Palette palette = new Palette("shareWidgetglobalData", 0, (short) 0, encode.length, encode);
        List<Palette> paletteList = new ArrayList<>();
        paletteList.add(palette);
        if (null != self.protocolSender) {
            self.protocolSender.onPaletteUpdate(classId, paletteList);
        }
    }

    /**
     * Only ever raises Z: a higher remote value is adopted, maxZIndex follows it and the
     * location-change flag is set, and in full screen the raised window is maximized again. A
     * lower or equal value leaves the flag as it was.
     */
    private void updateZIndex(int zIndex, DocumentView document) {
        if (document.getZ() < (float) zIndex) {
            EOLogger.i("document", "zIndex====" + zIndex + " mMaxIndex====" + maxZIndex + "document====" + document.getZ() + "name===" + document.getTitleStr());
            document.setZ((float) zIndex);
            maxZIndex = Math.max(maxZIndex, zIndex);
            document.setLocationChange(true);
            if (fullScreenState == 1) {
                document.setMaximizedBounds(0, containerHeight - bottomBarHeight, containerWidth, bottomBarHeight);
            }
        } else {
            if (!document.isLocationChange()) {
                document.setLocationChange(false);
            }
        }
    }

    /**
     * Always stores the flag, which windows created later and the restore button read. Revoking
     * also resets draw state, pen size and pen colour to -1 and resets each player window's draw
     * state.
     */
    public void setPermissions(boolean permissions) {
        this.permissions = permissions;
        if (identity != 3 && identity != 4) {
            DocumentView docuent;
            Iterator<DocumentView> iterator = getDocumentMap().values().iterator();
            while (iterator.hasNext()) {
                docuent = iterator.next();
                docuent.setPermissions(permissions);
            }
            if (!permissions) {
                drawState = -1;
                penSize = -1;
                penColor = -1;
                iterator = getDocumentMap().values().iterator();
                while (iterator.hasNext()) {
                    DocumentView document = iterator.next();
                    if (document instanceof DocumentPlayerListener) {
                        DocumentPlayerListener player = (DocumentPlayerListener) document;
                        player.resetDrawState();
                    }
                }
            }
        }
    }

    /**
     * Converts a remote design-space rectangle to layout params with the same formulas as
     * updateDocumentLayout, but without the minimum-size clamp.
     */
    private FrameLayout.LayoutParams createDocumentParams(int x, int y, int width, int height, DocumentView document) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = x * containerWidth / designWidth;
        lp.topMargin = (y - topPadding) * containerHeight / designHeight;
        lp.width = width * containerWidth / designWidth;
        lp.height = toClientY(height, canResize(document));
        lp.rightMargin = -2147483647;
        lp.bottomMargin = -2147483647;
        return lp;
    }

    /**
     * Shared setup for windows created from a remote record. It wires listeners, permissions and
     * container sizes, stores the normal and original sizes, and lays the window out, or maximizes
     * it in full screen. It then adds the window to parent and the map, takes the remote Z
     * (raising maxZIndex), and appends and selects a thumbnail item. The open uid comes from the
     * record, not from loginId.
     */
    private void applyAnswerToView(WidgetStudentAnswer widgetStudentAnswer, DocumentView document) {
        document.setTitleStr(widgetStudentAnswer.getFileName());
        document.setOnDocumentViewListener(this);
        document.setTouchMove(permissions);
        document.setPermissions(permissions);
        document.setIdentity(identity);
        document.setOpenUid(widgetStudentAnswer.getUID());
        document.setDocumentTemporaryListener(this);
        document.setDocumentMoveTopMargin(containerHeight - bottomBarHeight);
        document.setContainerWidth(containerWidth);
        document.setContainerHeight(bottomBarHeight);
        FrameLayout.LayoutParams lp = createDocumentParams(widgetStudentAnswer.getX(), widgetStudentAnswer.getY(),
                widgetStudentAnswer.getWidth(), widgetStudentAnswer.getHeight(), document);
        document.setNormalX(lp.leftMargin);
        document.setNormalY(lp.topMargin);
        document.setNormalWidth(lp.width);
        document.setNormalHeight(lp.height);

        document.setServerOWidth(widgetStudentAnswer.getOWidth());
        document.setServerOHeight(widgetStudentAnswer.getOHeight());

        document.setClientOWidth(toClientWidth(widgetStudentAnswer.getOWidth()));
        document.setClientOHeight(toClientY(widgetStudentAnswer.getOHeight(), canResize(document)));

        if (fullScreenState == 1) {
            document.setMaximizedBounds(0, containerHeight - bottomBarHeight, containerWidth, bottomBarHeight);
        } else {
            document.setLayoutParams(lp);
        }
        self.parent.addView(document);
        document.setFullScreenTitleStr(widgetStudentAnswer.getFileName());
        document.setFileID(widgetStudentAnswer.getFileId());
        document.setZ(widgetStudentAnswer.getZIndex());
        if (maxZIndex < widgetStudentAnswer.getZIndex())
            maxZIndex = widgetStudentAnswer.getZIndex();
        getDocumentMap().put(widgetStudentAnswer.getFileId(), document);
        getDocumentItems().add(new CodeLanguage(widgetStudentAnswer.getFileId(), widgetStudentAnswer.getFileName()));
        getThumbnailPanel().setItems(getDocumentItems());
        getThumbnailPanel().setSelectedPosition(getDocumentItems().size() - 1);
    }

    /**
     * Makes every mapped window visible again.
     */
    private void showAllDocuments() {
        Iterator<Map.Entry<String, DocumentView>> iterator = getDocumentMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DocumentView> next = iterator.next();
            DocumentView document = next.getValue();
            document.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the window to size type 19 and its full-screen chrome; the scroll distances are not
     * used.
     */
    @Override
    public void onDocumentScrolled(DocumentView documentView, int verticalScrollDistance, int horizontalScrollDistance) {
        documentView.setDocumentSizeType(19);
        documentView.showCustomView();
        documentView.hideTitle();
        documentView.showFullScreenTitle();
        documentView.showFullScreenViews();
        documentView.hideOptionalView();
    }

    /**
     * Created on demand and nulled by release.
     */
    private List<CodeLanguage> getDocumentItems() {
        if (null == documentItems) {
            documentItems = new ArrayList<>();
        }
        return documentItems;
    }

    /**
     * Created on demand and nulled by release, so calls made after release see an empty map.
     */
    private HashMap<String, DocumentView> getDocumentMap() {
        if (null == documentMap) {
            documentMap = new HashMap<>();
        }
        return documentMap;
    }

    /**
     * Toggles the thumbnail popup anchored on the given view, shifted 60dp left, and selects the
     * calling window's item; an id missing from the list selects -1.
     */
    @Override
    public void onDocumentViewAdded(DocumentView anchorView, View customView) {
        if (getPopupMenu().isShowing()) {
            getPopupMenu().dismiss();
        } else {
            getPopupMenu().showAtAnchor(customView, 2, 3, -DensityUtil.dip2Px(context, 60.0F), 0);
        }
        int position = indexOfDocument(anchorView.getFileID());
        getThumbnailPanel().setSelectedPosition(position);
    }

    /**
     * Returns the parent's DocumentView child with the highest Z; ties go to the later child and
     * windows with negative Z are never chosen. Example: Z values 2, 5, 5 return the third.
     * Returns null when parent is gone or holds no windows.
     */
    private DocumentView getTopDocument() {
        int maxZIndex = 0;
        if (null == self.parent)
            return null;
        int childCount = self.parent.getChildCount();
        DocumentView current;
        DocumentView top = null;
        for (int i = 0; i < childCount; i++) {
            View child = self.parent.getChildAt(i);
            if (child instanceof DocumentView) {
                current = (DocumentView) child;
                if (current.getZ() >= maxZIndex) {
                    maxZIndex = (int) current.getZ();
                    top = current;
                }
            }
        }
        return top;
    }

    /**
     * Raises a touched window to the top: if its Z already equals the previous maximum the
     * increment is undone, otherwise it takes the new maximum and the change is broadcast.
     * Example: with maxZIndex 5, a window at Z 5 stays; one at Z 3 becomes 6.
     */
    @Override
    public void onDocumentAttached(DocumentView anchorView) {
        ++maxZIndex;
        if (anchorView.getZ() == (float) (maxZIndex - 1)) {
            maxZIndex = maxZIndex - 1;
        } else {
            EOLogger.i("document", "send Change Document Z " + anchorView.getZ() + "  zIndex====" + (maxZIndex - 1));
            anchorView.setZ(maxZIndex);
            self.parent.requestLayout();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
            sendDocumentState(anchorView, lp.leftMargin, lp.topMargin, lp.width, lp.height);
        }
    }

    /**
     * Applies a received full-screen state without broadcasting; only the top window is maximized,
     * and leaving full screen restores size-type-19 windows and closes the popup. With no window
     * open, only the flag changes.
     */
    public void setFullScreenState(byte fullScreen) {
        if (fullScreenState == fullScreen) {
            return;
        }
        fullScreenState = fullScreen;
        DocumentView document = getTopDocument();
        if (null != document) {
            if (fullScreenState == 1) {
                document.setMaximizedBounds(0, containerHeight - bottomBarHeight, containerWidth, bottomBarHeight);
            } else {
                restoreMaximized();
                getPopupMenu().dismiss();
            }
        }
    }

    /**
     * Draws the strokes at once when the player window reports getLoad() true; otherwise they are
     * queued per file. Non-player windows and unknown ids drop them.
     */
    public void addFootPrints(String fileId, List<FootPrint> list) {
        DocumentView doc = getDocument(fileId);
        if (doc instanceof DocumentPlayerListener) {
            DocumentPlayerListener player = (DocumentPlayerListener) doc;
            if (doc.getLoad()) {
                player.drawFootPrints(list);
            } else {
                // A missing or empty entry gets a copy of the list; a non-empty entry is appended
                // to in place.
                if (null == getFootPrintMap().get(fileId) || getFootPrintMap().get(fileId).size() == 0) {
                    getFootPrintMap().put(fileId, new ArrayList<FootPrint>(list));
                } else {
                    List<FootPrint> tempList = getFootPrintMap().get(fileId);
                    tempList.addAll(list);
                    getFootPrintMap().put(fileId, tempList);
                }
            }
        }
    }

    /**
     * Each footprint's data is a 4-byte header followed by a NUL-terminated string, the layout
     * onWebAppEventWithType writes; the header is skipped, so the buffer's default big-endian
     * order does not matter. Ids that are not web-app windows are ignored.
     */
    public void applyFootPrints(List<FootPrint> footPrint, String fileId) {
        DocumentView doc = getDocument(fileId);
        DocumentWebApp webApp = null;
        if (doc instanceof DocumentWebApp) {
            webApp = (DocumentWebApp)doc;
        }
        if (null == webApp)
            return;
        Iterator<FootPrint> iterator = footPrint.iterator();
        while (iterator.hasNext()) {
            FootPrint fp = iterator.next();
            ByteBuffer buffer = ByteBuffer.wrap(fp.getData());
            buffer.getInt();
            String data = StringUtils.readNullTerminatedString(buffer);
            webApp.setFootPathData(data);
        }
    }

    /**
     * The file id is the text after the last 'e' of the cave id, so "cave123" gives "123" and an
     * id with no 'e' is used whole. Each action string is passed to the coder window in list
     * order; other windows are ignored.
     */
    public void applyAntMove(EditorAntMove move) {
        String caveId = move.getCave();
        String fileId = caveId.substring(caveId.lastIndexOf("e") + 1);
        DocumentView doc = this.getDocument(fileId);
        DocumentCoderView coderView = null;
        if (doc instanceof DocumentCoderView) {
            coderView = (DocumentCoderView)doc;
        }

        if (coderView == null) {
            return;
        }

        List actionList = move.getActionList();
        Iterator iterator = actionList.iterator();

        while (iterator.hasNext()) {
            String actionData = (String) iterator.next();
            coderView.setAntCaveData(actionData);
        }
    }

    /**
     * Coder data goes out as a message with a "cave" prefix, with the file id passed alongside.
     */
    @Override
    public void onBluepathSent(String fileId, String data) {
        if (null != protocolSender) {
            protocolSender.onMessage(classId, "cave" + data, fileId);
        }
    }

    @Override
    public void onWebAppEvent(DocumentWebApp documentWebApp, String event, boolean reliable) {

    }

    /**
     * Treated as a move: the window's current bounds are broadcast.
     */
    @Override
    public void onPaletteSent(String key, boolean reliable, DocumentView anchorView) {
        onDocumentDetached(anchorView);
    }

    /**
     * Sends a web-app event as a footpath under "courseware" + file id. The payload is a
     * little-endian int 1, the UTF-8 text and a terminating zero byte, so "abc" gives an 8-byte
     * buffer. The event type becomes the crumb and reliable selects the 1/0 flag.
     */
    @Override
    public void onWebAppEventWithType(DocumentWebApp documentWebApp, String event, boolean reliable, int type) {
        byte[] contents = StringUtils.toUtf8Bytes(event);
        ByteBuffer buffer = ByteBuffer.allocate(4 + contents.length + 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(1);
        buffer.put(contents);
        buffer.put((byte) 0);
        SendFootPathModel model = new SendFootPathModel.Builder()
                .crumb((byte) type)
                .path("courseware".concat(documentWebApp.getFileID()))
                .stamp((short) 0)
                .data(buffer.array()).build();
        if (null != protocolSender) {
            protocolSender.sendFootPath((byte) (reliable ? enabledFlag : disabledFlag), classId, model);
        }
        EOLogger.i("document", event + " sendWebAppFootpath " + reliable);
    }

    /**
     * Reads the four values as left, top, right and bottom: width and height are the differences,
     * and the right and bottom values also go into the right and bottom margins. Example: 100, 50,
     * 400, 350 give a 300x300 outline at (100, 50).
     */
    private void setTemporaryLayout(FrameLayout.LayoutParams layoutParams, int x, int y, int width, int height) {
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = width - x;
        layoutParams.height = height - y;
        layoutParams.rightMargin = width;
        layoutParams.bottomMargin = height;
        getTemporaryView().setLayoutParams(layoutParams);
    }

    /**
     * Follows the drag by resizing the outline in place.
     */
    @Override
    public void onViewportScrolled(int l, int t, int r, int b) {
        setTemporaryLayout((FrameLayout.LayoutParams) getTemporaryView().getLayoutParams(), l, t, r, b);
    }

    /**
     * Ends a drag: gives back the Z step taken by onViewportChanged, animates the window to the
     * final rectangle, stores the outline's bounds as normal bounds, broadcasts width and height
     * as right minus left and bottom minus top, and removes the outline.
     */
    @Override
    public void onDocumentViewportChanged(DocumentView document, int x, int y, int width, int height) {
        --this.maxZIndex;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getTemporaryView().getLayoutParams();
        setTemporaryLayout(lp, x, y, width, height);
        document.animateBounds(x, y, width, height);
        document.setNormalX(lp.leftMargin);
        document.setNormalY(lp.topMargin);
        document.setNormalWidth(lp.width);
        document.setNormalHeight(lp.height);
        this.sendDocumentState(document, x, y, width - x, height - y);
        self.parent.removeView(getTemporaryView());
    }

    /**
     * A cancelled drag only removes the outline.
     */
    @Override
    public void onViewportReset() {
        self.parent.removeView(getTemporaryView());
    }

    /**
     * In full screen, picking a thumbnail brings that window to the top and maximizes it unless it
     * is in size type 19. It then selects the item and broadcasts through the window's listener,
     * which the add and restore paths set to this manager. Outside full screen a selection does
     * nothing.
     */
    @Override
    public void onItemSelected(CodeLanguage language, int position) {
        DocumentView document = getDocument(language.getFileId());
        if (null != document && fullScreenState == 1) {
            ++maxZIndex;
            document.setZ(maxZIndex);
            if (document.getDocumentSizeType() != 19) {
                document.setMaximizedBounds(0, containerHeight - bottomBarHeight, containerWidth, bottomBarHeight);
            }
            getThumbnailPanel().setSelectedPosition(position);
            self.parent.requestLayout();
            document.getDocumentViewListener().onDocumentDetached(document);
        }
    }

    /**
     * Stored for windows created later and pushed to every open player window.
     */
    public void setPenColor(int penColor) {
        this.self.penColor = penColor;
        Iterator iterator = this.getDocumentMap().values().iterator();

        while(iterator.hasNext()) {
            DocumentView document = (DocumentView)iterator.next();
            if(document instanceof DocumentPlayerListener) {
                DocumentPlayerListener player = (DocumentPlayerListener)document;
                player.setDrawPenColor(this.penColor);
            }
        }

    }

    /**
     * volume is divided by 50 as in addVideo; only audio and video windows take it, and the value
     * is not stored for windows opened later.
     */
    public void setVolume(float volume) {
        Iterator iterator = this.getDocumentMap().values().iterator();

        while(iterator.hasNext()) {
            DocumentView document = (DocumentView)iterator.next();
            if(document instanceof DocumentAudioView) {
                DocumentAudioView audioView = (DocumentAudioView)document;
                audioView.setMediaVoice(volume / 50.0F);
            } else if(document instanceof DocumentVideoView) {
                DocumentVideoView videoView = (DocumentVideoView)document;
                videoView.setMediaVoice(volume / 50.0F);
            }
        }

    }

}
