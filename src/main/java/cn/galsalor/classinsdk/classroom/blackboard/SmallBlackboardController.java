/*
 * Drives one small blackboard view on the popup root from SmallBlackboard state updates. The view
 * is created lazily by getBoardView, added to the parent on the first state 1 or 2 and only laid
 * out again after that, with positions scaled from a 1280 by 720 design space. Content from
 * addContentText and addContentList is stored per user in the board's content map and pushed to
 * the editor only once it reports ready. Outgoing traffic takes two routes: language changes go as
 * a palette and edited code as a cave action. init must run before anything else.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galsalor.classinsdk.classroom.drawingview.EoTextSmallBlackBoardRl;
import cn.galsalor.classinsdk.classroom.drawingview.TextBoardContent;
import cn.galsalor.classinsdk.classroom.model.SmallBlackboard;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SmallBlackboardController extends BaseClassroomView implements EoTextSmallBlackBoardRl.CodeEditorListener {
    /**
     * Highest z applied so far; init sets -1 so that a first model z of 0 or more is applied.
     */
    private int zIndex;

    private SmallBlackboard.Participator sharer;
    private EoTextSmallBlackBoardRl blackboardView;
    private int designHeight;
    private int designWidth;
    private boolean selfSharing;
    private long loginId;
    private long classId;
    private long sessionId;
    private long lessalId;
    private List<Palette> palettes;
    /**
     * True once the view has been added to parent; removeBoard resets it so the next state update
     * adds the view again.
     */
    private boolean shown;

    /**
     * Creates the view after init or removeBoard and registers this controller for its code
     * callbacks; later calls return the same instance.
     */
    private EoTextSmallBlackBoardRl getBoardView() {
        if (blackboardView == null) {
            blackboardView = new EoTextSmallBlackBoardRl(context);
            blackboardView.setOnCodeListener(this);
        }
        return blackboardView;
    }

    private void addBoard(EoTextSmallBlackBoardRl blackboardView, int x, int y, int w, int h) {
        blackboardView.setLayoutParams(createLayoutParams(x, y, w, h));
        parent.addView(blackboardView);
    }

    private ViewGroup.LayoutParams createLayoutParams(int x, int y, int w, int h) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        // Integer math truncates: with a design width of 1920, x 641 gives 961, and the top margin
        // adds 3 dp converted to pixels.
        layoutParams.leftMargin = x * designWidth / 1280;
        layoutParams.topMargin = y * designHeight / 720 + DensityUtil.dip2px(context, 3.0F);
        layoutParams.width = w * designWidth / 1280;
        layoutParams.height = h * designHeight / 720;
        layoutParams.rightMargin = Integer.MIN_VALUE + 1;
        layoutParams.bottomMargin = Integer.MIN_VALUE + 1;
        return layoutParams;
    }

    public void init(Context context, ViewGroup popupRoot, int[] designSize, long cid, long sid, long lid) {
        this.context = context;
        parent = popupRoot;
        classId = cid;
        zIndex = -1;
        designWidth = designSize[0];
        designHeight = designSize[1];
        loginId = LogicHub.INSTANCE.getDataDepot().getLoginId();
        selfSharing = false;
        sessionId = sid;
        lessalId = lid;
    }

    public void removeBoard() {
        if (blackboardView != null) {
            blackboardView.release();
            parent.removeView(blackboardView);
            blackboardView = null;
        }
        shown = false;
        selfSharing = false;
    }

    /**
     * Unlike removeBoard, this leaves the view in the parent and does not reset shown or
     * selfSharing.
     */
    public void destroy() {
        if (blackboardView != null) {
            blackboardView.release();
            blackboardView = null;
        }
        if (sharer != null) {
            sharer = null;
        }
    }

    @Override
    public void onLanguageChanged(String code, long id) {
        // The code is encoded with the platform default charset and sent under the prefix plus id;
        // the shared list is cleared first, so each message carries exactly one palette.
        Charset defaultCharset = Charset.defaultCharset();
        byte[] bytes = code.getBytes(defaultCharset);
        Palette palette = new Palette("standalonepbbt" + id, 0, (short) 0, bytes.length, bytes);
        getPalettes().clear();
        getPalettes().add(palette);
        MolePalette msg = new MolePalette(classId, sessionId, lessalId, getPalettes().size(), getPalettes());
        LogicHub.INSTANCE.getMedia().sendPalette(LogicHub.INSTANCE.getCore().getMsgEngine(), msg, (byte) 0);
    }

    private List<Palette> getPalettes() {
        if (palettes == null) {
            palettes = new ArrayList<>();
        }
        return palettes;
    }

    public void applyState(SmallBlackboard model) {
        EoTextSmallBlackBoardRl board = getBoardView();
        // States other than 0, 1 and 2 only go through the z index check below.
        switch (model.getCurState()) {
            // State 0 only updates the board state; the view is not added, moved or laid out.
            case 0: {
                board.setCurrentState(0);
            }
            break;
            case 1: {
                // selfSharing is recomputed from the participant list on every state 1 update.
                selfSharing = false;
                board.setCurrentState(1);

                if (shown) {
                    layoutBoard(board, model.getX(), model.getY(), model.getW(), model.getH());
                } else {
                    shown = true;
                    addBoard(board, model.getX(), model.getY(), model.getW(), model.getH());
                }

                List<SmallBlackboard.Participator> participatorList = model.getParticipatorList();
                for (SmallBlackboard.Participator participator : participatorList) {
                    // A participant with identity 3 becomes the sharer. If several match, the last
                    // one wins, and an earlier sharer is kept when none does.
                    if (participator.getIdentidy() == 3) {
                        sharer = participator;
                    }
                    // When the logged-in user is listed, their own editor is shown, with touch set
                    // off and the name label hidden.
                    if (loginId == participator.getUserId()) {
                        board.ensureEditor(participator.getUserId(), participator.getName());
                        selfSharing = true;
                        board.setTouch(false);
                        board.showForUser(participator.getUserId());
                        board.setCurrentShowUser(participator.getUserId());
                        board.hideUserName();
                    } else if (!selfSharing) {
                        selfSharing = false;
                    }
                }
                // If the logged-in user is not listed, the sharer's editor is shown instead, with
                // the toolbar hidden and the sharer's name set.
                if (!selfSharing && sharer != null) {
                    board.ensureEditor(sharer.getUserId(), sharer.getName());
                    board.hideToolbar();
                    board.setCurrentShowUser(sharer.getUserId());
                    board.setCurrentUserName(sharer.getName());
                }

            }
            break;
            case 2: {
                board.setCurrentState(2);

                if (shown) {
                    layoutBoard(board, model.getX(), model.getY(), model.getW(), model.getH());
                } else {
                    shown = true;
                    addBoard(board, model.getX(), model.getY(), model.getW(), model.getH());
                }

                // State 2 enables touch and selects the editor of the participant whose id equals
                // the model's sharing uid; nothing is selected when none matches.
                board.setTouch(true);
                List<SmallBlackboard.Participator> participatorList = model.getParticipatorList();
                for (SmallBlackboard.Participator participator : participatorList) {
                    if (model.getUidSharing() == participator.getUserId()) {
                        board.ensureEditor(participator.getUserId(), participator.getName());
                        board.setCurrentShowUser(participator.getUserId());
                        board.setCurrentUserName(participator.getName());
                    }
                }
            }
            break;
        }

        // The z index only grows, so a model with a lower z leaves the board's elevation
        // unchanged.
        if (zIndex < model.getZ()) {
            zIndex = model.getZ();
            board.setZ(zIndex);
            parent.requestLayout();
        }

    }

    private void layoutBoard(EoTextSmallBlackBoardRl blackboardView, int x, int y, int w, int h) {
        // Reuses the FrameLayout params set by addBoard; unlike createLayoutParams, it leaves the
        // right and bottom margins as they were.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) blackboardView.getLayoutParams();
        params.leftMargin = x * designWidth / 1280;
        params.topMargin = y * designHeight / 720 + DensityUtil.dip2px(context, 3.0F);
        params.width = w * designWidth / 1280;
        params.height = h * designHeight / 720;
        blackboardView.setLayoutParams(params);
    }

    public void addContentText(long userId, String text) {
        EoTextSmallBlackBoardRl editor = getBoardView();
        TextBoardContent content = editor.getContent()
                .get(userId);
        // Text is kept in the content map even while the editor is not ready; only a ready editor
        // gets it at once through refreshPalette.
        if (content == null) {
            content = new TextBoardContent();
            editor.getContent().put(userId, content);
        }
        List<String> palettes = editor.getContent().get(userId).getPalettes();
        if (palettes==null){
            palettes = new ArrayList<>();
            palettes.add(text);
            editor.getContent().get(userId).setPalettes(palettes);
        }else {
            palettes.add(text);
        }

        if (editor.isEditorReady()) {
            editor.refreshPalette(userId, text);
        }
    }

    public void addContentList(long userId, List<String> data) {
        EoTextSmallBlackBoardRl editor = getBoardView();
        TextBoardContent content = editor.getContent().get(userId);
        if (content == null) {
            content = new TextBoardContent();
            editor.getContent().put(userId, content);
        }
        // Paths are appended to the user's stored list and pushed only when the editor is ready.
        content.getAntPaths().addAll(data);
        if (editor.isEditorReady()) {
            editor.pushBluepathData(userId, data);
        }
    }

    /**
     * Sends the editor content as a message.
     */
    @Override
    public void onCodeSent(String palette, long loginId) {
        // The tag uses the loginId argument, which shadows the field of the same name.
        LogicHub.INSTANCE.getMedia().sendCaveAction(
                LogicHub.INSTANCE.getCore().getMsgEngine(),
                classId, sessionId, lessalId, "cstandalonepbbt" + loginId, palette);
    }
}
