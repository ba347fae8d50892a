/*
 * Abstract base for a movable, resizable document window: a framed layout with a title bar, delete
 * and minimize buttons, and a content area that subclasses fill through createContentView,
 * onContentReady and bindContentView, called in that order from the constructor. Size changes go
 * through animateBounds, while the size type (18 normal, 19 maximized) and the permission flag
 * decide how touches and double taps are handled. Events go to a DocumentPageListener and a
 * DocumentViewportListener, each replaced by a stub when none is set, so callers need no null
 * check. Subclasses use the shared handler for delayed work and implement release for teardown.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.document.listener.DocumentPageListener;
import cn.galsalor.classinsdk.classroom.document.listener.DocumentViewportListener;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class DocumentView extends FrameLayout implements View.OnClickListener {

    private int serverOWidth;
    private int serverOHeight;
    private int clientOWidth;
    private int clientOHeight;
    public DocumentView self = this;// 引用自身
    public EODocumentMoveView moveView;// 移动框
    private int normalX, normalY, normalWidth, normalHeight;// position and size
    /**
     * 18 is the normal size and 19 maximized, per the setters' own comments; onInterceptTouchEvent
     * also treats 17 like 18 when reporting an attach.
     */
    private int documentSizeType;
    private int identity;
    private int documentMoveTopMargin;

    protected Context context;
    protected LayoutInflater inflater;
    public LinearLayout titleLayout;
    public RelativeLayout defaultLayout;
    private TextView titleText;
    protected String titleStr;
    private FrameLayout minimizeButton;
    public FrameLayout contentLayout;
    private ImageView deleteButton;
    protected View contentView;

    private List<View> fullScreenViews;
    private List<View> hideableViews;

    /**
     * Stays false until all three content hooks have run, so the setDocumentSizeType call inside
     * initViews only stores the type and does not call onSizeTypeChanged on a subclass that is not
     * ready yet.
     */
    private boolean initialized;

    private int containerWidth;
    private int containerHeight;

    boolean relocated;
    GestureDetector moveGestureDetector;
    GestureDetector tapGestureDetector;
    private TextView fullScreenTitle;// 全屏时顶部的标题
    private String fileId;
    public DocumentPageListener documentViewListener;
    protected boolean loaded;
    /**
     * Without permissions the frame intercepts every touch (see onInterceptTouchEvent), so the
     * content inside never receives any.
     */
    private boolean permissions;
    /**
     * Gates the listener calls made by the delete and minimize buttons, and is mirrored into
     * moveView's drag flag by setTouchMove.
     */
    boolean touchMove;
    private View errorLayout;
    private View customView;
    /**
     * When false, showCustomView and hideCustomView leave customView untouched even if one is set.
     */
    private boolean customViewShown;
    private long openUid;// 文档打开者的id
    private View optionalView;
    private boolean locationChange;
    /**
     * While true, animateBounds returns at once, so no bounds animation starts while the flag is
     * set.
     */
    boolean touching;
    private DocumentViewportListener documentTemporaryListener;
    @SuppressLint("HandlerLeak")
    protected Handler handler = new DocumentViewHandler(this);

    public DocumentView(Context context) {
        this(context, null);
    }

    public DocumentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Order matters: initViews finds contentLayout and the buttons that bindListeners and
        // createContentView use, and initialized is set only after all three content hooks have
        // run.
        initViews();
        bindListeners();
        // These hooks run inside the super constructor, before the subclass's own field
        // initializers; a subclass field with an initializer would overwrite anything a hook
        // stored in it.
        contentView = createContentView(inflater, contentLayout);
        onContentReady(contentView);
        bindContentView(contentView);
        initialized = true;
        // Added after the content, so the full-screen title and error layout come later in
        // contentLayout's child order and draw above it.
        addFullScreenTitle();
        addErrorLayout();
        this.locationChange = false;
    }

    /**
     * 添加全屏的标题栏
     */
    private void addFullScreenTitle() {
        // Inflated without a parent, so the layout params are set by hand below before it is
        // added.
        View titleView = inflater.inflate(R.layout.class_room_document_full_screen_title, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(lp);
        contentLayout.addView(titleView);
        titleView.setOnTouchListener(new DocumentViewTouchForwarder(this));
        // The cast needs the inflated root to be a TextView; setFullScreenTitle also hides it
        // straight away.
        setFullScreenTitle((TextView) titleView);
    }

    public void showFullScreenTitle() {
        if (fullScreenTitle != null) {
            fullScreenTitle.setVisibility(VISIBLE);
            // Moves the title to the end of contentLayout's child order so content views added
            // after it do not cover it.
            fullScreenTitle.bringToFront();
        }
    }

    public void hideFullScreenTitle() {
        if (fullScreenTitle != null) {
            fullScreenTitle.setVisibility(View.GONE);
        }
    }

    public void showOptionalView() {
        if (optionalView != null) {
            optionalView.setVisibility(VISIBLE);
        }
    }

    public void hideOptionalView() {
        if (optionalView != null) {
            optionalView.setVisibility(View.GONE);
        }
    }

    public void showCustomView() {
        if (customView != null && customViewShown) {
            customView.setVisibility(VISIBLE);
        }
    }

    public void hideCustomView() {
        if (customView != null && customViewShown) {
            customView.setVisibility(View.GONE);
        }
    }

    public void showFullScreenViews() {
        // The list is created in initViews and filled only by setFullScreenViewIds; with no ids
        // set this does nothing.
        for (View v : fullScreenViews) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideFullScreenViews() {
        for (View v : fullScreenViews) {
            v.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        titleLayout.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }

    public void showViews() {
        if (hideableViews != null) {
            for (int i = 0; i < hideableViews.size(); i++) {
                hideableViews.get(i).setVisibility(View.VISIBLE);

            }
        }

    }

    public void hideViews() {
        if (hideableViews != null) {
            for (int i = 0; i < hideableViews.size(); i++) {
                hideableViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void onScaleChanged(float scaleX, float scaleY) {
    }

    /**
     * Called by setDocumentSizeType with the new type, but only once construction has finished.
     */
    protected void onSizeTypeChanged(int newType) {
    }

    /**
     * Must inflate into parent (contentLayout) or return a view that is already attached; the base
     * class passes the result on but never adds it itself.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Both hooks receive the view createContentView returned; onContentReady runs first, then
     * bindContentView.
     */
    protected abstract void onContentReady(View self);

    protected abstract void bindContentView(View self);

    private void initViews() {
        // Only stores the normal type here, since initialized is still false and no hook fires.
        setDocumentSizeType(18);// 普通尺寸
        LayoutInflater.from(context).inflate(R.layout.class_room_document_frame_layout, this);
        titleLayout = findViewById(R.id.title_LinearLayout);
        minimizeButton = findViewById(R.id.document_minimize);
        titleText = findViewById(R.id.document_title);
        contentLayout = findViewById(R.id.default_content);
        deleteButton = findViewById(R.id.document_delete);
        defaultLayout = findViewById(R.id.default_layout);
        moveGestureDetector = new GestureDetector(context, new MoveGestureListener());
        tapGestureDetector = new GestureDetector(context, new DoubleTapListener());
        fullScreenViews = new ArrayList<>();
        // Touch moving starts enabled; subclasses may switch it off through setTouchMove.
        touchMove = true;
        loaded = false;
        touching = false;
    }

    /**
     * moveView is created only here; setDocumentViewMinimumHeight and setDocumentViewMinimumWidth
     * dereference it without a check, so this must run before them.
     */
    public DocumentView addMoveView() {
        moveView = new EODocumentMoveView(context, this);
        addView(moveView);
        return self;
    }

    public abstract void release();

    public DocumentView setOnClickView(View v) {
        v.setOnClickListener(this);
        return self;
    }

    protected void onMaximized() {
    }

    public void onLayoutChanged() {
    }

    public void onHandlerMessage(Message msg) {

    }

    /**
     * Takes a size and turns it into edges: left 10, top 20, width 300, height 200 animates to
     * Rect(10, 20, 310, 220). The listener gets the target bounds at once, before the 350 ms
     * animation ends, and gets them even when touching suppresses the animation.
     */
    public void setNormalBounds(int left, int top, int width, int height) {
        setDocumentSizeType(18);// 普通尺寸
        animateBounds(left, top, left + width, top + height);
        getDocumentViewListener().onDocumentBoundsChanged(self, left, top, width, height);
        onLayoutChanged();
    }

    /**
     * Unlike setNormalBounds this takes edges and does not move the view; it only reports them,
     * passing the page listener width right - left and height bottom - top, so (0, 0, 800, 600) is
     * reported as 800 by 600.
     */
    public void setTemporaryBounds(int left, int top, int right, int bottom) {
        getDocumentTemporaryListener().onViewportChanged(left, top, right, bottom);
        getDocumentViewListener().onDocumentBoundsChanged(self, left, top, right - left, bottom - top);
        onLayoutChanged();
    }

    public void animateBounds(int left, int top, int right, int bottom) {
        // A drag in progress wins: no animation is created, the bounds stay as they are, and
        // onLayoutChanged is not called either.
        if (touching) return;

        final ValueAnimator boundsAnimator = ValueAnimator.ofObject(
                new RectEvaluator(),
                new Rect(getLeft(), getTop(), getRight(), getBottom()),
                new Rect(left, top, right, bottom)
        );
        boundsAnimator.setDuration(350);
        boundsAnimator.addUpdateListener(new DocumentViewResizeUpdater(this));
        boundsAnimator.addListener(new DocumentViewResizeEndListener(this));
        boundsAnimator.start();
        // Fires as the animation starts, not when it finishes.
        onLayoutChanged();
    }

    public void setMaximizedBounds(int left, int top, int width, int height) {
        // A second maximize is ignored, so the calls below fire once per change to type 19.
        if (documentSizeType == 19) return;

        setDocumentSizeType(19);// 最大化
        animateBounds(left, top, left + width, top + height);

        postInvalidate();
        // The animation has only just started, so these are the measured sizes from before the
        // view grows.
        getDocumentViewListener().onDocumentScrolled(self, getMeasuredWidth(), getMeasuredHeight());
        onMaximized();
    }

    public void onDelete() {
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        minimizeButton.setOnClickListener(this);
        titleLayout.setOnTouchListener(new DocumentViewDragTouchListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the frame itself, so none passes through to views
        // behind the document.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each new gesture from a permitted user while the type is 18 or 17, the page listener
        // hears first; a permitted user is not intercepted, so the event then still reaches the
        // children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hasPermissions() &&
                (getDocumentSizeType() == 18 || getDocumentSizeType() == 17)) {
            getDocumentViewListener().onDocumentAttached(self);
        }
        return !permissions;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public DocumentView setOnClickTarget(View target) {
        target.setOnClickListener(this);
        return self;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Instrumentation call made before dispatching on the clicked id.
        VdsAgent.onClick(this, view);
        int i = view.getId();
        // Serves both the small delete icon that subclasses register and the frame's own delete
        // button; onDelete runs even when touchMove is off, only the listener call is gated.
        if (i == R.id.cm_document_little_delete_iv || i == R.id.document_delete) {
            if (touchMove) {
                getDocumentViewListener().onDocumentReady(self);
            }
            onDelete();
        } else if (i == R.id.document_minimize) {
            if (touchMove) {
                getDocumentViewListener().onPageTransitionEnd();
            }
        }
    }

    public DocumentView setTitleStr(@NonNull String title) {
        this.titleStr = title;
        titleText.setText(title);
        return self;
    }

    public DocumentView setFullScreenViewIds(@IdRes int... ids) {
        // Replaces rather than appends, so ids from an earlier call are dropped; lookups search
        // this whole frame, content included.
        fullScreenViews.clear();
        for (int id : ids) {
            View v = findViewById(id);
            fullScreenViews.add(v);
        }
        return self;
    }

    public DocumentView setOptionalViewId(@IdRes int id) {
        self.optionalView = findViewById(id);
        return self;
    }

    public DocumentView setViewClickListener(View targetView) {
        targetView.setOnClickListener(new DocumentViewClickListener(this, targetView));
        return self;
    }

    public DocumentView setCustomView(View customView, boolean customViewShown) {
        self.customView = customView;
        self.customViewShown = customViewShown;
        return self;
    }

    public DocumentPageListener getDocumentViewListener() {
        // Installs a stub on first use so every call site can use the page listener without a null
        // check; setOnDocumentViewListener replaces it.
        if (documentViewListener == null) {
            documentViewListener = new DocumentViewListenerStub(this);
        }
        return documentViewListener;
    }

    public DocumentViewportListener getDocumentTemporaryListener() {
        // Same lazy stub for the viewport listener; setDocumentTemporaryListener replaces it.
        if (documentTemporaryListener == null) {
            documentTemporaryListener = new DocumentViewTemporaryListenerStub(this);
        }
        return documentTemporaryListener;
    }

    /**
     * 双击时最大化文档
     */
    private class MoveGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Fills the container below the move top margin, e.g. width 1280, height 680 and
            // margin 40 give the target Rect(0, 40, 1280, 720). The pause and viewport reset below
            // are sent even when the document was already maximized and setMaximizedBounds
            // returned early.
            setMaximizedBounds(0, documentMoveTopMargin, containerWidth, containerHeight);
            self.getDocumentViewListener().onDocumentPaused(self);
            self.getDocumentTemporaryListener().onViewportReset();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    /**
     * 手势监听
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Resumes only; unlike MoveGestureListener it changes no bounds.
            getDocumentViewListener().onDocumentResumed(self);
            return true;
        }
    }

    public boolean isLocationChange() {
        return locationChange;
    }

    public void setLocationChange(boolean locationChange) {
        this.locationChange = locationChange;
    }

    public boolean isErrorLayoutShown() {
        return getErrorLayout().getVisibility() == VISIBLE;
    }

    /**
     * Called once from the constructor; the error view is kept in errorLayout, so a second call
     * would add a view that already has a parent, which ViewGroup rejects.
     */
    public void addErrorLayout() {
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        getErrorLayout().setVisibility(GONE);
        contentLayout.addView(getErrorLayout(), flParams);
    }

    public View getErrorLayout() {
        if (errorLayout == null) {
            // Inflated lazily with no parent; addErrorLayout then attaches it to contentLayout,
            // hidden.
            errorLayout = inflater.inflate(R.layout.class_room_document_error, null);

        }
        return errorLayout;
    }

    public long getOpenUid() {
        return openUid;
    }

    public boolean hasPermissions() {
        return permissions;
    }

    public void setContainerWidth(int width) {
        containerWidth = width;
    }

    public void setContainerHeight(int height) {
        containerHeight = height;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }


    public int getNormalX() {
        return normalX;
    }

    public int getNormalY() {
        return normalY;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public int getNormalHeight() {
        return normalHeight;
    }

    private float aspectRatio;

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public void setClientOHeight(int clientOHeight) {
        this.clientOHeight = clientOHeight;
    }

    public void setClientOWidth(int clientOWidth) {
        this.clientOWidth = clientOWidth;
    }

    public void setDocumentViewMinimumHeight(int minHeight) {
        setMinimumHeight(minHeight);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Raises the current layout height only when it is below the minimum, e.g. 150 with
        // minHeight 270 becomes 270; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are also below any
        // positive minimum and get replaced by it.
        if (lp != null && lp.height < minHeight) {
            lp.height = minHeight;
            setLayoutParams(lp);
        }
        moveView.setDocumentViewMinimumHeight(minHeight);
    }

    public void setDocumentViewMinimumWidth(int minWidth) {
        setMinimumWidth(minWidth);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Same rule for width: a smaller or wrap/match width is replaced by minWidth, and moveView
        // gets the same minimum.
        if (lp != null && lp.width < minWidth) {
            lp.width = minWidth;
            setLayoutParams(lp);
        }
        moveView.setDocumentViewMinimumWidth(minWidth);
    }

    public void setFullScreenTitleStr(String self) {
        if (fullScreenTitle != null) {
            this.fullScreenTitle.setText(self);
        }
    }

    public void setNormalX(int normalX) {
        this.normalX = normalX;
    }

    public void setNormalY(int normalY) {
        this.normalY = normalY;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }

    public void setNormalHeight(int normalHeight) {
        this.normalHeight = normalHeight;
    }

    public void setServerOWidth(int serverOWidth) {
        this.serverOWidth = serverOWidth;
    }

    public void setServerOHeight(int serverOHeight) {
        this.serverOHeight = serverOHeight;
    }

    public void setDocumentMoveTopMargin(int documentMoveTopMargin) {
        // Stored for the double-tap maximize; moveView receives it only if addMoveView has already
        // run.
        this.documentMoveTopMargin = documentMoveTopMargin;
        if (moveView != null) {
            this.moveView.setTopMargin(documentMoveTopMargin);
        }
    }

    public int getServerOWidth() {
        return serverOWidth;
    }

    public int getServerOHeight() {
        return serverOHeight;
    }

    public void setPermissions(boolean permissions) {
        this.permissions = permissions;
    }

    public int getClientOWidth() {
        return clientOWidth;
    }

    public int getClientOHeight() {
        return clientOHeight;
    }

    public void setDocumentTemporaryListener(DocumentViewportListener documentTemporaryListener) {
        this.documentTemporaryListener = documentTemporaryListener;
    }

    public void setDocumentSizeType(int documentSizeType) {
        this.documentSizeType = documentSizeType;
        // Always stores the type, but subclasses are notified only after construction has
        // finished.
        if (!initialized) return;
        onSizeTypeChanged(documentSizeType);
    }

    /**
     * 获取文档大小类型
     */
    public int getDocumentSizeType() {
        return documentSizeType;
    }

    public void setOnDocumentViewListener(DocumentPageListener listener) {
        this.documentViewListener = listener;
    }

    public String getFileID() {
        return fileId;
    }

    public void setFileID(String id) {
        this.fileId = id;
    }

    public void setIdentity(int type) {
        this.identity = type;
    }

    public int getIdentity() {
        return identity;
    }

    public boolean isRelocated() {
        return relocated;
    }

    public void setFullScreenTitle(TextView fullScreenTitle) {
        this.fullScreenTitle = fullScreenTitle;
        // Hidden at once; within this class only showFullScreenTitle makes it visible again.
        this.fullScreenTitle.setVisibility(GONE);
    }

    public void setOpenUid(long openUid) {
        this.openUid = openUid;
    }

    public void setLoad(boolean load) {
        this.loaded = load;
    }

    public boolean getLoad() {
        return this.loaded;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    public boolean isTouching() {
        return touching;
    }

    public void setTouchMove(boolean touchMove) {
        this.touchMove = touchMove;
        // moveView is still null when this runs before addMoveView; the flag is then kept only in
        // this view.
        if (moveView == null) {
            return;
        }
        moveView.setDragTouch(this.touchMove);
    }
}
