/*
 * Shows a shared code editor inside a classroom document window. A WebView loads an editor page
 * from the base path, and a JavaScript bridge registered as classInApp connects the two sides: the
 * page reads the fetched file text, the nickname and queued whiteboard and blueprint messages, and
 * pushes editor changes back through DocumentCoderListener. Loading runs in steps: loadDocument
 * fetches the file text through RequestManager, onText keeps it, and onComplete loads the editor
 * page once. Failures retry every three seconds through handler messages. Incoming messages are
 * appended to two lists, and the page is told to pull them only after pageLoaded is set. Language,
 * save and sync controls are acted on only when the user has permissions.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsalor.classin.eosecurity.Security;
import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.LanguageListPopup;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.download.RequestManager;
import cn.galsalor.classinsdk.classroom.download.TextCallback;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.StringUtils;
import cn.galsalor.classinsdk.classroom.util.ToastUtils;
import cn.galsalor.classinsdk.common.SettingsStore;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.disposables.Disposable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 代码编辑器视图
 */
public class DocumentCoderView extends DocumentView
  implements LanguageListPopup.LanguageSelectListener, TextCallback {

  EOWebView webView;
  /**
   * Set once the editor page has been requested, so addFullScreenTitle loads it at most once per
   * view.
   */
  private boolean codeEditorLoaded;
  /**
   * Text read from the bundled asset in onContentReady; it stays null if that read fails.
   */
  String editorScript;
  private DocumentCoderListener listener;
  DocumentFloatingLayerView floatingLayer;
  TextView saveText;
  TextView languageText;
  private LinearLayout bottomOperator;
  Disposable disposable;
  private String fileUrl; // 文档地址
  /**
   * Latest fetched file text, handed to the page by JsBridge.fileContent; null until onText runs.
   */
  private String content;
  /**
   * Last palette string the page sent, even if null, exposed through getStatus.
   */
  private String status;
  /**
   * Request address with its timestamp suffix, kept so release can cancel the fetch.
   */
  private String url;


  /**
   * Pending whiteboard messages; paletteIndex points at the next one the page will pull through
   * paletteData.
   */
  private List<String> palettes;
  private List<String> antMoves;
  private int paletteIndex;
  private int antMoveIndex;
  long loginId;
  private String nickName;
  boolean openModeSelf;
  private int baseWidth;
  /**
   * While false, setPalette and setAntCaveData only queue their messages instead of telling the
   * page to pull them.
   */
  boolean pageLoaded;
  CheckBox syncCheckBox;


  public DocumentCoderView(Context context) {
    super(context);
  }

  /**
   * True when the second dash-separated part of the file ID equals loginId, e.g. "x-42-y" with
   * loginId 42, or when identity is 3 or 4; a file ID without a dash falls through to the identity
   * check.
   */
  private boolean isOwnDocument() {
    String[] split = getFileID().split("-");
    if (split != null && split.length > 1 && split[1].equals(String.valueOf(loginId))) {
      return true;
    }
    // 3: 老师, 4: 助教
    return getIdentity() == 3
      || getIdentity() == 4;
  }

  @Override
  public void onScaleChanged(float scaleX, float scaleY) {
    super.onScaleChanged(scaleX, scaleY);
    // Width scales from the 600 base; height keeps the aspect ratio and adds 24dp, e.g. base 600,
    // ratio 1.5 and scale 1 give 400 plus 24dp.
    setDocumentViewMinimumWidth((int) (baseWidth * scaleX));
    setDocumentViewMinimumHeight((int) ((baseWidth / getAspectRatio()) * scaleY + DensityUtil.dp2px(context, 24.0F)));
  }

  /**
   * Wires the child views, hides the page-navigation bars in favour of the coder bar, and prepares
   * the WebView; it must run before anything touches webView, floatingLayer or saveText.
   */
  @Override
  protected void onContentReady(View root) {
    webView = root.findViewById(R.id.cm_document_web_ap_webView);
    floatingLayer = root.findViewById(R.id.class_room_document_pdf_supernatant);
    floatingLayer.setViewOnClick(this);
    floatingLayer.setOnCheckListener(new DocumentCoderSyncClickListener(this));
    floatingLayer.setLanguageOnClick(this);
    contentView.findViewById(R.id.cm_document_default_top_or_down_rl).setVisibility(GONE);
    contentView.findViewById(R.id.rl_page_info).setVisibility(GONE);
    contentView.findViewById(R.id.cm_document_default_coder_rl).setVisibility(VISIBLE);

    syncCheckBox = contentView.findViewById(R.id.cb_bottom_syn);
    // For English settings the sync checkbox gets an English drawable with explicit bounds,
    // because setCompoundDrawables draws with the bounds as given.
    if (SettingsStore.getUniqueId().contains("en")) {
      Drawable drawable = context.getDrawable(R.drawable.class_room_setting_open_selector_en);
      drawable.setBounds(0, 0, DensityUtil.dp2px(context, 60.0F), DensityUtil.dp2px(context, 20.0F));
      syncCheckBox.setCompoundDrawables(drawable, null, null, null);
    }
    syncCheckBox.setOnClickListener(new DocumentCoderSyncClickListener(this));
    bottomOperator = contentView.findViewById(R.id.ll_bottom_code_operator);
    languageText = bottomOperator.findViewById(R.id.tv_language);
    saveText = contentView.findViewById(R.id.tv_bottom_code_save);
    saveText.setOnClickListener(this);
    bottomOperator.setOnClickListener(this);
    languageText.setOnClickListener(this);
    self = this;
    baseWidth = 600;
    // Reads the bundled asset, runs it through Rc4Decrypt into a buffer of the same length and
    // decodes that as UTF-8; any failure is only printed and leaves editorScript null.
    try {
      String url = "codeEditorBundle.crypt";
      byte[] bytes = DocumentPPTView.readStream(context.getAssets().open(url));
      byte[] temp = new byte[bytes.length];
      Security.getInstance().Rc4Decrypt(bytes, temp, bytes.length);
      editorScript = new String(temp, Charset.forName("UTF-8"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    webView.setWebViewClient(new DocumentCoderWebViewClient(this, webView));
    webView.setOnTouchListener(new DocumentCoderFocusTouchListener(this));
    webView.getSettings().setUserAgentString(
      "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
  }

  /**
   * Message 1 retries the document fetch; message 2 retries loading the editor page, which does
   * nothing once that page has been requested.
   */
  @Override
  public void onHandlerMessage(Message msg) {
    super.onHandlerMessage(msg);
    if (msg.what == 1) {
      // 重试加载文档
      loadDocument(getFileUrl());
    } else if (msg.what == 2) {
      addFullScreenTitle();
    }
  }

  /**
   * Shows the error layout and schedules message 2 after three seconds, so onHandlerMessage
   * retries the editor page load.
   */
  final void showErrorDelayed() {
    if (!isErrorLayoutShown()) {
      getErrorLayout().setVisibility(VISIBLE);
    }
    handler.sendEmptyMessageDelayed(2, 3000);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.class_room_document_code, container);
  }

  @Override
  protected void bindContentView(View roorView) {
    addMoveView()
      .setCustomView(roorView.findViewById(R.id.class_room_document_below_layout), true)
      .setOnClickView(roorView.findViewById(R.id.cm_document_little_delete_iv))
      .setOnClickTarget(roorView.findViewById(R.id.document_minimize))
      .setViewClickListener(roorView.findViewById(R.id.cm_document_cut_iv))
      .setTouchMove(hasPermissions());
  }

  /**
   * 加载文档
   */
  public void loadDocument(String fileUrl) {
    // The millisecond timestamp makes every request address unique; the address is stored so
    // release can cancel it.
    url = TimeUtils.basePath.concat(fileUrl) + "?" + System.currentTimeMillis();
    RequestManager.getInstance().fetchText(url, this);
  }

  /**
   * Shows the error layout and schedules message 1, so the fetch retries every three seconds until
   * it succeeds or release clears the handler.
   */
  @Override
  public void onFailure(String fileUrl) {
    if (!isErrorLayoutShown()) {
      // 显示自定义的错误页面
      getErrorLayout().setVisibility(VISIBLE);
    }
    handler.sendEmptyMessageDelayed(1, 3000);
  }

  @Override
  public void onText(final String content) {
    this.content = content;
  }

  /**
   * Runs after the text has arrived: it hides any error layout and loads the editor page, which
   * then reads the text back through fileContent.
   */
  @Override
  public void onComplete() {
    if (isErrorLayoutShown()) {
      getErrorLayout().setVisibility(GONE);
    }
    addFullScreenTitle();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void addFullScreenTitle() {
    // Both onComplete and setPalette call this method; codeEditorLoaded turns every call after the
    // first into a no-op.
    if (!codeEditorLoaded && webView != null) {
      String url = TimeUtils.basePath.concat("client/player/codeeditor/index.html?ln=zh");
      webView.loadUrl(url);
      VdsAgent.loadUrl(webView, url);
      webView.addJavascriptInterface(new JsBridge(), "classInApp");
      codeEditorLoaded = true;
    }
  }

  /**
   * Losing permissions also hides the soft keyboard and unpins the floating layer.
   */
  @Override
  public void setPermissions(boolean permissions) {
    super.setPermissions(permissions);
    setTouchMove(hasPermissions());
    hideInputMethod(permissions);
    floatingLayer.setPinned(permissions);
  }

  public void hideInputMethod(boolean hasPermission) {
    InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (!hasPermission && methodManager != null) {
      methodManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }
  }

  /**
   * Sends an empty blueprint message for this file ID to the listener.
   */
  @Override
  public void onDelete() {
    if (listener != null) {
      listener.onBluepathSent("", self.getFileID());
    }
  }

  /**
   * Disposes the subscription, drops pending retry messages, blanks and drops the WebView, cancels
   * the text fetch and removes child views.
   */
  @Override
  public void release() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    handler.removeCallbacksAndMessages(null);
    if (webView != null) {
      webView.loadUrl("about:blank");
      VdsAgent.loadUrl(webView, "about:blank");
      webView = null;
    }
    floatingLayer.releaseLayer();
    RequestManager.getInstance().cancel(url);
    removeAllViews();
  }

  @Override
  protected void onMaximized() {
    super.onMaximized();
    EOLogger.d("---->>documentViewMaximum");
    floatingLayer.setLayerVisible(false, false);
  }

  /**
   * Unless a touch is in progress, shows the floating layer animated for every size type except
   * 19.
   */
  @Override
  public void onLayoutChanged() {
    super.onLayoutChanged();
    EOLogger.d("---->>documentViewZoomSize");
    if (!isTouching()) {
      if (getDocumentSizeType() != 19) {
        floatingLayer.setShownAnimated(true);
      }
    }
  }

  /**
   * 动态设置登陆人是否有保存操作
   */
  public void updateSaveVisibility(String loginIds, String nickNames) {
    // Identity 1 hides saving, and identity 3 shows it when nickNames is not blank. Identity 4
    // shows it only if the second dash-separated part of loginIds equals loginId, e.g. "a-42" with
    // loginId 42. Other identities, and loginIds without a dash, leave visibility unchanged.
    int identity = getIdentity();
    if (identity == 1) {
      floatingLayer.setSaveLogin(View.GONE);
      saveText.setVisibility(View.GONE);
    } else if (identity == 4 || identity == 3) {
      if (StringUtils.isBlank(nickNames)) {
        floatingLayer.setSaveLogin(View.GONE);
        saveText.setVisibility(View.GONE);
      } else {
        if (identity == 3) {
          floatingLayer.setSaveLogin(View.VISIBLE);
          saveText.setVisibility(View.VISIBLE);
        } else {
          String[] split = loginIds.split("-");
          if (split != null && split.length > 1) {
            if (split[1].equals(String.valueOf(loginId))) {
              floatingLayer.setSaveLogin(View.VISIBLE);
              saveText.setVisibility(View.VISIBLE);
            } else {
              floatingLayer.setSaveLogin(View.GONE);
              saveText.setVisibility(View.GONE);
            }
          }
        }
      }
    }
  }

  /**
   * Delete buttons reach the base close handling only for the owner, a teacher or an assistant.
   * Anyone else without permissions is ignored, and a permitted non-owner who presses delete gets
   * a toast instead.
   */
  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    if ((view.getId() == R.id.document_delete || view.getId() == R.id.cm_document_little_delete_iv) && isOwnDocument()) {
      // 老师、助教或创建者才可关闭代码编辑器
      super.onClick(view);
      return;
    }
    if (!hasPermissions()) {
      return;
    }
    int id = view.getId();
    if (id == R.id.ll_code_operator) {
      floatingLayer.showLanguageMenu();
    } else if (id == R.id.ll_bottom_code_operator || id == R.id.tv_language) {
      AnimatedPopupWindow animatedPopupWindow1 = new AnimatedPopupWindow(context,
        new LanguageListPopup(context, this)
      );
      animatedPopupWindow1.showWithDelegate(bottomOperator, 1, 0, 0, 0);
    } else if (id == R.id.tv_float_code_save
      || id == R.id.tv_bottom_code_save) {
      // Asks the page for its current content; DocumentCoderSaveCallback receives the result.
      webView.evaluateJavascript("window.classInApp.getContent()", new DocumentCoderSaveCallback(this));
    } else if (id == R.id.cm_document_little_delete_iv
      || id == R.id.document_delete) {
      ToastUtils.show(getResources().getString(R.string.class_room_close_code_edit));
    } else if (id == R.id.document_minimize) {
      super.onClick(view);
    }
  }

  class JsBridge {
    final DocumentCoderView coderView = DocumentCoderView.this;

    private JsBridge() {
    }

    @JavascriptInterface
    public String fileContent() {
      return content;
    }

    @JavascriptInterface
    public void sendPalette(String content, boolean save) {
      EOLogger.w("文本小黑板", "sendPalette" + content);
      status = content;
      if (content != null && listener != null) {
        listener.onPaletteSent(content, save, self);
      }
    }

    @JavascriptInterface
    public void sendBluepath(String content, boolean all) {
      EOLogger.w("文本小黑板", "sendBluepath" + content);
      if (listener != null) {
        listener.onBluepathSent(content, self.getFileID());
      }
    }

    @JavascriptInterface
    public void onClearAntCave() {
    }

    @JavascriptInterface
    public void onClearPalette() {
    }

    @JavascriptInterface
    public String nickname() {
      return nickName;
    }

    @JavascriptInterface
    public void loadFinish() {
      webView.post(new DocumentCoderLoadFinishTask(this));
    }

    @JavascriptInterface
    public void indexLoadFinish() {
      webView.post(new DocumentCoderPendingScriptTask(this));
    }

    @JavascriptInterface
    public void syncChangeNotify(boolean sync) {
      syncCheckBox.post(new CheckStateUpdater(this, sync));
    }

    @JavascriptInterface
    public void langChangeNotify(String lang) {
      syncCheckBox.post(new DocumentCoderLanguageTask(this, lang));
    }

    /**
     * 白板协议字段
     */
    @JavascriptInterface
    public String paletteData() {
      // Returns queued messages in order and clears the list once the last one is taken, e.g. with
      // three queued, calls return items 0, 1 and 2, and the third call also resets the index and
      // empties the list. Calling it with an empty list throws IndexOutOfBoundsException.
      String string = ((DocumentCoderView) self).getPalettesList().get(paletteIndex);
      DocumentCoderView coderView = (DocumentCoderView) self;
      coderView.paletteIndex = coderView.paletteIndex + 1;
      if (((DocumentCoderView) self).paletteIndex == getPalettesList().size()) {
        ((DocumentCoderView) self).paletteIndex = 0;
        getPalettesList().clear();
      }
      return string;
    }

    /**
     * 蓝图协议字段
     */
    @JavascriptInterface
    public String antMoveData() {
      // Same draining rule as paletteData, applied to the blueprint queue.
      String move = ((DocumentCoderView) self).getAntMoves().get(antMoveIndex);
      DocumentCoderView coderView = (DocumentCoderView) self;
      coderView.antMoveIndex = coderView.antMoveIndex + 1;
      if (((DocumentCoderView) self).antMoveIndex == getAntMoves().size()) {
        ((DocumentCoderView) self).antMoveIndex = 0;
        getAntMoves().clear();
      }
      return move;
    }
  }

  public void setAntCaveData(String antMoveData) {
    // Queues the message; once the page is loaded it is told to pull the next entry through
    // antMoveData, otherwise the entry waits in the list.
    getAntMoves().add(antMoveData);
    if (pageLoaded) {
      webView.evaluateJavascript(
        "window.classInApp.onBluepath(window.classInApp.antMoveData())", null
      );
    } else {
      EOLogger.i("document", "D---->setAntCaveD还未加载好");
    }
  }

  final List<String> getAntMoves() {
    if (antMoves == null) {
      antMoves = new ArrayList<>();
    }
    return antMoves;
  }

  public void setPalette(String jsonPalette) {
    EOLogger.i("document", "D---->setPalette数据：服务器" + jsonPalette);
    // Besides queuing, this starts the editor page load if it has not happened yet and schedules
    // the floating layer to hide.
    getPalettesList().add(jsonPalette);
    addFullScreenTitle();
    if (pageLoaded) {
      webView.evaluateJavascript(
        "window.classInApp.onPalette(window.classInApp.paletteData())", null
      );
    } else {
      EOLogger.i("document", "D---->还未加载好");
    }
    floatingLayer.scheduleAutoHide();
  }

  final List<String> getPalettesList() {
    if (palettes == null) {
      palettes = new ArrayList<>();
    }
    return palettes;
  }

  /**
   * 是否打开学生包看
   */
  public void setOpenModeSelf(boolean openMode) {
    this.openModeSelf = openMode;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  /**
   * Updates both language labels and switches the editor mode; mode is inserted between single
   * quotes into the script exactly as given.
   */
  @Override
  public void onLanguageSelected(String mode, String modeName) {
    floatingLayer.setLanguage(modeName);
    languageText.setText(modeName);
    webView.evaluateJavascript("window.classInApp.setEditorMode('" + mode + "')", null);
  }


  public void setLoginId(long loginId) {
    this.loginId = loginId;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getStatus() {
    return status;
  }

  public void setListener(DocumentCoderListener listener) {
    this.listener = listener;
  }

  /**
   * Receives what the page produces; the boolean in onPaletteSent is the save flag passed from
   * sendPalette.
   */
  public interface DocumentCoderListener {

    /**
     * 白板数据
     *
     * @param data   数据
     * @param parent 文档视图
     */
    void onPaletteSent(String data, boolean position, DocumentView parent);

    /**
     * 蓝图数据
     *
     * @param data 数据
     * @param fid  id
     */
    void onBluepathSent(String data, String fid);
  }

}
