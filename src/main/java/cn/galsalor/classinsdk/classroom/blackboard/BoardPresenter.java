package cn.galsalor.classinsdk.classroom.blackboard;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.drawingview.SmallBlackBoardFl;
import cn.galsalor.classinsdk.classroom.model.SmallBlackboard;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.FootPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controls the tab blackboard: every participant draws on a board of their own, sent under the
 * path "WhiteBoard-TabBlackboard" + user id. While answering (state 1) a listed participant draws
 * on their own board; while reviewing (state 2) everyone sees the board of the shared user. The
 * footprints of every board are kept, so a board shown later is drawn in full. The window is
 * placed from 1280x720 design coordinates, like the small text blackboard.
 */
public class BoardPresenter extends BaseClassroomView {
    private static final String PATH = "WhiteBoard-TabBlackboard";

    SmallBlackBoardFl board;
    long classId;
    long sessionId;
    long lessonId;
    /**
     * Path of the login user's own board; the footprints this user sends are kept under it.
     */
    String footPrintOwner;
    private ClassRoomActivity activity;
    private byte identity;
    private long loginId;
    private int designWidth;
    private int designHeight;
    private int zIndex;
    private boolean shown;
    private String shownPath;
    private final Map<String, List<FootPrint>> footPrints = new HashMap<>();

    /**
     * The room is named by its class, course and school ids; the tab board sends them in that order
     * as classId, lessonId, sessionId (see DrawingSendListener).
     */
    public void init(ClassRoomActivity activity, FrameLayout popupRoot, int[] designSize, byte identity, long cid, long courseId, long schoolId) {
        this.activity = activity;
        this.context = activity;
        this.parent = popupRoot;
        this.identity = identity;
        designWidth = designSize[0];
        designHeight = designSize[1];
        classId = cid;
        lessonId = courseId;
        sessionId = schoolId;
        zIndex = -1;
        loginId = LogicHub.INSTANCE.getDataDepot().getLoginId();
        footPrintOwner = PATH + loginId;
    }

    /**
     * The board is made on first use and sends what the login user draws on their own board.
     */
    private SmallBlackBoardFl getBoard() {
        if (board == null) {
            board = new SmallBlackBoardFl(activity);
            board.setLoginId(loginId);
            board.setPhotoSize(30000000L);
        }
        return board;
    }

    private FrameLayout.LayoutParams createLayoutParams(int x, int y, int w, int h) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w * designWidth / 1280, h * designHeight / 720);
        layoutParams.leftMargin = x * designWidth / 1280;
        layoutParams.topMargin = y * designHeight / 720;
        return layoutParams;
    }

    /**
     * Places the board and sets up its drawing view for the window size: one page is the height
     * of the window, and the board sends under the login user's own path.
     */
    private void placeBoard(SmallBlackboard model) {
        SmallBlackBoardFl view = getBoard();
        FrameLayout.LayoutParams layoutParams = createLayoutParams(model.getX(), model.getY(), model.getW(), model.getH());
        view.setLayoutParams(layoutParams);
        if (!shown) {
            shown = true;
            parent.addView(view);
        }
        view.configureDrawingView(layoutParams.width, loginId);
        view.getDrawingView().getConfigurator()
                .withOnePageHeight(layoutParams.height)
                .withNumberOfPages(10)
                .withScrollListener(new DrawingZoomListener(this))
                .withEdbListener(new DrawingSendListener(this))
                .apply();
    }

    /**
     * Shows the board kept under the path, drawn from its footprints.
     */
    private void showBoardOf(String path) {
        shownPath = path;
        getBoard().getDrawingView().resetToTop();
        List<FootPrint> kept = footPrints.get(path);
        if (kept != null && !kept.isEmpty()) {
            getBoard().showFootPrints(new ArrayList<>(kept));
        }
    }

    /**
     * State 1: a listed login user answers on their own board with the pen; anyone else watches.
     * State 2: the board of the shared user is shown, without tools. State 0 only updates the
     * state. A higher z raises the window.
     */
    public void applyState(SmallBlackboard model) {
        SmallBlackBoardFl view = getBoard();
        switch (model.getCurState()) {
            case 0:
                view.setCurrentState(0);
                break;
            case 1: {
                view.setCurrentState(1);
                placeBoard(model);
                SmallBlackboard.Participator self = null;
                for (SmallBlackboard.Participator participator : model.getParticipatorList()) {
                    if (participator.getUserId() == loginId) {
                        self = participator;
                    }
                }
                if (self != null) {
                    view.setAtPresentUser(self);
                    view.hideUserNameLabel();
                    view.showToolButtons();
                    if (!footPrintOwner.equals(shownPath)) {
                        showBoardOf(footPrintOwner);
                    }
                    view.selectPenTool();
                } else {
                    view.resetToolButtons();
                    view.setDisableTouchDraw(false);
                }
                break;
            }
            case 2: {
                view.setCurrentState(2);
                placeBoard(model);
                view.resetToolButtons();
                view.setDisableTouchDraw(false);
                for (SmallBlackboard.Participator participator : model.getParticipatorList()) {
                    if (participator.getUserId() == model.getUidSharing()) {
                        view.setAtPresentUser(participator);
                        view.showUserNameLabel();
                    }
                }
                showBoardOf(PATH + model.getUidSharing());
                break;
            }
        }
        if (zIndex < model.getZ()) {
            zIndex = model.getZ();
            view.setZ(zIndex);
            parent.requestLayout();
        }
    }

    /**
     * Keeps what the login user has sent from their own board.
     */
    void updateFootPathModel(String path, List<FootPrint> sent) {
        keep(path, sent);
    }

    private void keep(String path, List<FootPrint> list) {
        List<FootPrint> kept = footPrints.get(path);
        if (kept == null) {
            kept = new ArrayList<>();
            footPrints.put(path, kept);
        }
        kept.addAll(list);
    }

    /**
     * Footprints of a board from the room: kept, and drawn when that board is the one shown.
     */
    public void addFootPrints(String path, List<FootPrint> list) {
        keep(path, list);
        if (board != null && path.equals(shownPath)) {
            board.showFootPrints(new ArrayList<>(list));
        }
    }

    public void applyFootPrints(String path, List<FootPrint> list) {
        addFootPrints(path, list);
    }

    /**
     * A picked picture goes onto the login user's own board.
     */
    public void applyBackground(String path) {
        if (board != null) {
            board.getDrawingView().loadImage(path);
        }
    }

    /**
     * The pen colour and width chosen in the room go to the tab board as well.
     */
    public void setPenColor(int color) {
        getBoard().setPenColor(color);
    }

    public void setStrokeWidth(int width) {
        getBoard().setPenSize(width);
    }

    public void removeBoard() {
        if (board != null) {
            board.getDrawingView().recycle();
            parent.removeView(board);
            board = null;
        }
        shown = false;
        shownPath = null;
        footPrints.clear();
    }

    public void destroy() {
        if (board != null) {
            board.getDrawingView().recycle();
            board = null;
        }
        footPrints.clear();
    }
}
