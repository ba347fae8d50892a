/*
 * Hosts a code-editor blackboard with one WebView per user, keyed by user id in the content map.
 * Each WebView loads the editor page and talks to native code through a CodeEditorJsBridge
 * registered as classInApp. ensureEditor must run for a user before refreshPalette,
 * pushBluepathData or onLanguageSelected use that user's entry, because those read the map entry
 * without checking it. Native code pushes data by evaluating script that calls back into the
 * bridge's paletteData or antMoveData, and each of those hands out one stored string per call.
 * setCurrentShowUser picks the visible WebView, setCurrentState switches the header between
 * answering (1) and reviewing (2), and release tears everything down.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsalor.classin.eosecurity.Security;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.LanguageListPopup;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.document.TimeUtils;
import cn.galsalor.classinsdk.classroom.document.DocumentPPTView;
import cn.galsalor.logic.LogicHub;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//小黑板
public class EoTextSmallBlackBoardRl extends RelativeLayout implements View.OnClickListener, LanguageListPopup.LanguageSelectListener {


    private ImageView upImageView;
    private TextView stateTextView;
    private TextView nameTextView;
    private RelativeLayout titleLayout;
    private FrameLayout contentLayout;
    TextView languageTextView;
    private LinearLayout codeOperatorLayout;
    /**
     * Per-user editor state keyed by user id. getContent creates it lazily and release sets it
     * back to null, after which getContent starts a fresh empty map.
     */
    private HashMap<Long, TextBoardContent> contentMap;
    private Context context;
    /**
     * Id of the logged-in user, read once in the constructor. Its entry is the one that the
     * language popup and onLanguageSelected act on.
     */
    private long loginId;
    private CodeEditorListener codeListener;
    /**
     * Defaults to true, so onInterceptTouchEvent keeps every touch away from the editor WebViews
     * until setTouch(false) is called.
     */
    private boolean interceptTouch = true;
    long currentShowUserId;
    /**
     * Text of the decrypted editor bundle, or null when reading or decrypting the asset throws in
     * the constructor.
     */
    String editorCode;
    boolean editorReady = false;

    private AnimatedPopupWindow commonPopupWindow;
    /**
     * Set to -1 by the constructor. setCurrentState uses 1 for answering and 2 for reviewing, and
     * onClick opens the language popup only in state 1.
     */
    int currentState;

    public EoTextSmallBlackBoardRl(Context context) {
        this(context, null);
    }

    /**
     * Creates the language popup on first use, with this view as its LanguageSelectListener, so
     * that onLanguageSelected receives the user's pick.
     */
    public AnimatedPopupWindow getCommonPopupWindow() {
        if (commonPopupWindow == null) {
            commonPopupWindow = new AnimatedPopupWindow(context,new LanguageListPopup(context, this));
        }
        return commonPopupWindow;
    }

    @SuppressLint("UseSparseArrays")
    public HashMap<Long, TextBoardContent> getContent() {
        if (contentMap == null) {
            contentMap = new HashMap<>();
        }
        return contentMap;
    }

    /**
     * Falls back to a TextBoardEventAdapter bound to this view when no listener has been set.
     * createEditorWebView hands the result to each new bridge, so a listener set later reaches
     * only bridges created afterwards.
     */
    public CodeEditorListener getOnCodeListener() {
        if (codeListener == null) {
            codeListener = new TextBoardEventAdapter(this);
        }
        return codeListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.cm_text_small_black_code_operator) {
            TextBoardContent ownContent = getContent().get(loginId);
            WebView eoWebView = ownContent != null ? ownContent.getWebView() : null;
            // The popup toggles only when the logged-in user has an editor WebView and the board
            // is answering (state 1); otherwise the click does nothing.
            if (eoWebView != null && currentState == 1) {
                if (getCommonPopupWindow().isShowing()) {
                    getCommonPopupWindow().dismiss();
                } else {
                    getCommonPopupWindow().showWithDelegate(codeOperatorLayout, 1, 0, 0, 0);
                }

            }
        }
    }

    /**
     * 对所有课件操作的 view 全部拦截传递，课件的所有操作要基于此 view
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    /**
     * Shows only the WebView whose user id equals aLong and hides the rest. For example, with
     * editors for users 5 and 7, passing 7 leaves 7 visible and sets 5 to GONE. Entries without a
     * WebView are skipped.
     */
    public void setCurrentShowUser(long aLong) {
        this.currentShowUserId = aLong;
        for (Map.Entry<Long, TextBoardContent> entry : getContent().entrySet()) {
            if (entry.getValue() != null && entry.getValue().getWebView() != null) {
                if (aLong == entry.getKey()) {
                    entry.getValue().getWebView().setVisibility(View.VISIBLE);
                } else {
                    entry.getValue().getWebView().setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Stops each editor from loading and drops its WebView, ant-path and palette references. It
     * then empties and nulls the map, clears the content container, dismisses the popup and
     * removes all child views, so a later getContent starts from an empty map.
     */
    public void release() {
        if (contentMap != null) {
            for (Map.Entry<Long, TextBoardContent> entry : contentMap.entrySet()) {
                if (entry == null) continue;
                if (entry.getValue().getWebView() != null) {
                    entry.getValue().getWebView().stopLoading();
                    entry.getValue().setWebView(null);
                }
                if (entry.getValue().getAntPaths() != null) {
                    entry.getValue().getAntPaths().clear();
                    entry.getValue().setAntPaths(null);
                }
                if (entry.getValue().getPalettes() != null) {
                    entry.getValue().getPalettes().clear();
                    entry.getValue().setPalettes(null);
                }
            }
            contentMap.clear();
            contentMap = null;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (commonPopupWindow != null) {
            commonPopupWindow.dismiss();
            commonPopupWindow = null;
        }
        removeAllViews();
    }

    /**
     * State 1 only changes the status text. State 2 also closes the language popup and the soft
     * keyboard, reuses the language label to show the recycle text and hides the up arrow. Any
     * other value is only stored.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        if (currentState == 1) {
            stateTextView.setText(context.getString(R.string.small_blackboard_answering_state));
        } else if (this.currentState == 2) {
            if (getCommonPopupWindow().isShowing()){
                getCommonPopupWindow().dismiss();
            }
            hideKeyboard();
            stateTextView.setText(context.getString(R.string.small_blackboard_reviewing_state));
            languageTextView.setVisibility(VISIBLE);
            languageTextView.setText(context.getString(R.string.small_blackboard_recycle_state));
            upImageView.setVisibility(GONE);
        }
    }


    private void hideKeyboard() {

        // Hides the soft keyboard using this view's window token, and does nothing if the input
        // method service is unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setCurrentUserName(String name) {
        nameTextView.setVisibility(VISIBLE);
        nameTextView.setText(name);
    }

    public void setOnCodeListener(CodeEditorListener codeListener) {
        this.codeListener = codeListener;
    }

    /**
     * Passing true makes onInterceptTouchEvent swallow touches for the whole board; passing false
     * lets them reach the editor WebViews.
     */
    public void setTouch(boolean touch) {
        this.interceptTouch = touch;
    }

    public EoTextSmallBlackBoardRl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EoTextSmallBlackBoardRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        currentState = -1;
        // Inflation has to come before the findViewById calls below, which look up views in the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.cm_text_small_black_board_layout, this);
        upImageView = (ImageView) findViewById(R.id.cm_text_small_black_up_iv);
        stateTextView = (TextView) findViewById(R.id.cm_text_small_black_state_tv);
        nameTextView = (TextView) findViewById(R.id.cm_text_small_black_name_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.cm_text_small_black_title);
        contentLayout = (FrameLayout) findViewById(R.id.cm_text_small_black_content);
        languageTextView = (TextView) findViewById(R.id.cm_text_small_black_language);
        codeOperatorLayout = (LinearLayout) findViewById(R.id.cm_text_small_black_code_operator);
        setBackgroundColor(Color.parseColor("#333740"));
        codeOperatorLayout.setOnClickListener(this);
        loginId = LogicHub.INSTANCE.getDataDepot().getLoginId();
        // 读取并解密代码编辑器资源
        try {
            // Reads the whole asset, decrypts it into a buffer of the same length and decodes the
            // result as UTF-8. Any exception is printed and leaves editorCode null.
            byte[] encrypted = DocumentPPTView.readStream(context.getAssets().open("codeEditorBundle.crypt"));
            byte[] decrypted = new byte[encrypted.length];
            Security.getInstance().Rc4Decrypt(encrypted, decrypted, encrypted.length);
            editorCode = new String(decrypted, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideToolbar() {
        upImageView.setVisibility(GONE);
        languageTextView.setVisibility(GONE);
    }

    public boolean isEditorReady() {
        return editorReady;
    }

    class CodeEditorJsBridge {
        final EoTextSmallBlackBoardRl owner = EoTextSmallBlackBoardRl.this;
        WebView webView;
        long userId;
        /**
         * Read position into the user's ant-path list; it returns to 0 once the whole list has
         * been handed out.
         */
        private int antMoveIndex;
        /**
         * Read position into the user's palette list, reset the same way as antMoveIndex.
         */
        private int paletteIndex;
        private CodeEditorListener codeListener;
        private String editorNickname;

        CodeEditorJsBridge(WebView webView, long userId, CodeEditorListener codeListener, String nickName) {
            this.webView = webView;
            this.userId = userId;
            antMoveIndex = 0;
            paletteIndex = 0;
            editorNickname = nickName;
            setCodeListener(codeListener);
        }

        //代码有更改的时候
        @JavascriptInterface
        public void syncChangeNotify(boolean can) {


        }

        /**
         * The page calls this from the script that refreshPalette evaluates. It returns the user's
         * palette entries one per call, in order, and after the last one clears the list and
         * resets the index. For example, with [a, b] the calls return a, then b, and leave an
         * empty list. On an empty list, get throws IndexOutOfBoundsException.
         */
        @JavascriptInterface
        public String paletteData() {
            List<String> value = getContent().get(userId).getPalettes();
            String palette = value.get(paletteIndex);
            paletteIndex++;
            if (paletteIndex == value.size()) {
                paletteIndex = 0;
                value.clear();
            }

            return palette;
        }

        void setCodeListener(CodeEditorListener codeListener) {
            this.codeListener = codeListener;
        }

        /**
         * Lazily wraps this bridge in a TextBoardEventForwarder when no listener was given.
         */
        CodeEditorListener getCodeListener() {
            if (codeListener == null) {
                codeListener = new TextBoardEventForwarder(this);
            }
            return codeListener;
        }

        /**
         * Language changes from the page are posted to the WebView's UI thread through a
         * LanguageChangeRunnable.
         */
        @JavascriptInterface
        public void langChangeNotify(String lang) {

            webView.post(new LanguageChangeRunnable(this, lang));
        }

        @JavascriptInterface
        public String fileContent() {
            return "";
        }

        /**
         * Palette JSON from the page is handed to a TextRemoveRunnable on the UI thread; bluepath
         * JSON below goes to a TextAddRunnable in the same way.
         */
        @JavascriptInterface
        public void sendPalette(String json, boolean bool) {

            webView.post(new TextRemoveRunnable(this, json));
        }

        @JavascriptInterface
        public void sendBluepath(String json, boolean bool) {
            webView.post(new TextAddRunnable(this, json));
        }

        /**
         * Counterpart of paletteData for the ant-path list, fed by the script that
         * pushBluepathData evaluates. It uses the same one-per-call hand-out, clears the list when
         * it wraps and throws on an empty list.
         */
        @JavascriptInterface
        public String antMoveData() {
            List<String> antMovePath = getContent().get(userId).getAntPaths();
            String result = antMovePath.get(antMoveIndex);
            antMoveIndex++;
            if (antMoveIndex == antMovePath.size()) {
                antMoveIndex = 0;
                antMovePath.clear();
            }
            return result;
        }

        /**
         * The page reports that its index has loaded, and ScriptRunnable then runs on the UI
         * thread.
         */
        @JavascriptInterface
        public void indexLoadFinish() {
            webView.post(new ScriptRunnable(this));
        }

        @JavascriptInterface
        public void onClearPalette() {
        }

        @JavascriptInterface
        public void onClearAntCave() {
        }

        /**
         * Returns the nickname the bridge was created with.
         */
        @JavascriptInterface
        public String nickname() {

            return editorNickname;

        }


        /**
         * Posts a RefreshPaletteRunnable to the UI thread once the page reports its load.
         */
        @JavascriptInterface
        public void loadFinish() {
            webView.post(new RefreshPaletteRunnable(this));
        }
    }

    /**
     * Shows the toolbar arrow and the language label. The label text is updated only if the user
     * already has content; otherwise it keeps its previous text.
     */
    public void showForUser(long userId) {
        upImageView.setVisibility(VISIBLE);
        languageTextView.setVisibility(VISIBLE);
        TextBoardContent content = (TextBoardContent) getContent().get(userId);
        if (content != null) {
            languageTextView.setText(content.getLanguage());
        }
    }

    /**
     * Requires content for inputUserId, which ensureEditor guarantees; without it, get returns
     * null and the call throws. The script makes the page pull the next palette entry through the
     * bridge's paletteData and pass it to onPalette.
     */
    public void refreshPalette(long inputUserId, String nickName) {
        WebView webView = getContent().get(inputUserId).getWebView();
        if (webView != null) {
            webView.evaluateJavascript("window.classInApp.onPalette(window.classInApp.paletteData())", null);
        }
    }

    /**
     * Builds a user's editor WebView. It overrides the user agent, loads the editor page under
     * TimeUtils.basePath with ln=zh, registers the bridge as classInApp and stays hidden until
     * setCurrentShowUser picks this user.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public EOWebView createEditorWebView(long userId, String nickName) {
        EOWebView webView = new EOWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");

        String url = TimeUtils.basePath.concat("client/player/codeeditor/index.html?ln=zh");
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
        // The bridge keeps the code listener that is current at this moment.
        CodeEditorJsBridge bridge = new CodeEditorJsBridge(webView, userId, getOnCodeListener(), nickName);
        webView.addJavascriptInterface(bridge, "classInApp");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        settings.setBuiltInZoomControls(false);
        webView.setLayoutParams(params);
        // FocusOnTouchListener handles the editor's touches, which arrive only after
        // setTouch(false) stops this layout from intercepting them.
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        webView.setVisibility(GONE);
        return webView;
    }

    /**
     * Evaluates one onBluepath call per element of bluePath. Each call makes the page take the
     * next entry of the user's stored ant-path list through antMoveData, so that list needs at
     * least as many entries as bluePath. An entry for userId must already exist.
     */
    public void pushBluepathData(long userId, List<String> bluePath) {
        WebView wv = getContent().get(userId).getWebView();
        if (wv != null) {
            for (String str : bluePath) {
                wv.evaluateJavascript("window.classInApp.onBluepath(window.classInApp.antMoveData())", null);
            }

        }
    }


    public void hideUserName() {
        nameTextView.setVisibility(GONE);
    }

    /**
     * Idempotent. It creates the user's content if it is missing, then the WebView if that is
     * missing, and adds the WebView to the content layout, so a second call for the same user adds
     * nothing. It must run before any method that reads a user's WebView.
     */
    public void ensureEditor(long userId, String nickName) {
        if (getContent().get(userId) == null) {
            TextBoardContent textContent = new TextBoardContent();
            getContent().put(userId, textContent);
        }
        if (getContent().get(userId).getWebView() == null) {
            TextBoardContent textContent = getContent().get(userId);
            EOWebView webView = createEditorWebView(userId, nickName);
            textContent.setWebView(webView);
            contentLayout.addView(webView);
        }
    }

    /**
     * Called by the language popup. It shows display in the label and switches the logged-in
     * user's editor mode to code, and it needs an entry for loginId in the content map.
     */
    @Override
    public void onLanguageSelected(String code, String display) {
        languageTextView.setText(display);
        WebView webView = getContent().get(loginId).getWebView();
        if (webView != null) {
            String msg = "window.classInApp.setEditorMode('" + code + "')";
            webView.evaluateJavascript(msg, null);
        }
    }


    /**
     * Receives code and language changes for a given user id; getOnCodeListener supplies a default
     * implementation.
     */
    public interface CodeEditorListener {
        void onCodeSent(String code, long userId);

        void onLanguageChanged(String language, long userId);

    }
}
