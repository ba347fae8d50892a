/*
 * Embeds an external education web page in a classroom document window. Its address is built from
 * the widget data plus course, lesson, school, user and language values. Those setters must be
 * called before setUrl, which builds and loads the address at once. Touches reach the page when
 * the user has permission; without permission they are blocked only when the widget's authority
 * flag is set. A permitted press in size type 17 or 18 also reports the view as attached.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.model.WidgetStudentAnswer;
import cn.galsalor.classinsdk.classroom.util.ToastUtils;
import cn.galsalor.classinsdk.common.SettingsStore;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class DocumentEduView extends DocumentView {

  EOWebView webView;
  private WidgetStudentAnswer.EOEdu edu;
  private long courseId;
  private long lessonId;
  private long sid;
  private String nickName;
  private long loginId;
  private int baseWidth;

  public DocumentEduView(Context context) {
    super(context);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.class_room_document_edu, container);
  }

  /**
   * Turns on JavaScript and DOM storage for the page and hides the page-navigation bars, which do
   * not apply to a web document.
   */
  @Override
  protected void onContentReady(View root) {
    webView = root.findViewById(R.id.eo_web_view);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    contentView.findViewById(R.id.cm_document_default_top_or_down_rl).setVisibility(GONE);
    contentView.findViewById(R.id.rl_page_info).setVisibility(GONE);
    webView.setWebViewClient(new DocumentEduWebViewClient(this));
    webView.setOnTouchListener(new FocusOnTouchListener(this));
    baseWidth = 600;
  }

  /**
   * Maps identity 3, 4 and 2 to teacher, assistant and auditor; any other value, including 1,
   * becomes student.
   */
  private String getIdentityStr() {
    int identity = getIdentity();
    String identityStr = "student";
    if (identity == 3) {
      identityStr = "teacher";
    } else if (identity == 4) {
      identityStr = "assistant";
    } else if (identity == 2) {
      identityStr = "auditor";
    }
    return identityStr;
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

  public void setUrl(WidgetStudentAnswer.EOEdu eduObject) {
    this.edu = eduObject;
    String url = buildUrl(eduObject);
    webView.loadUrl(url);
    VdsAgent.loadUrl(webView, url);
  }

  public WidgetStudentAnswer.EOEdu getEdu() {
    return edu;
  }

  public void setCourseId(long id) {
    this.courseId = id;
  }

  public void setLessonId(long id) {
    this.lessonId = id;
  }

  public void setSid(long schoolId) {
    this.sid = schoolId;
  }

  public void setNickName(String name) {
    this.nickName = name;
  }

  public void setLoginId(long loginId) {
    this.loginId = loginId;
  }

  @Override
  public void setPermissions(boolean permissions) {
    super.setPermissions(permissions);
    setTouchMove(hasPermissions());
  }

  /**
   * Returning true keeps events from the page: with permissions this returns false, and without
   * permissions it returns the authority flag, so edu must be set before touches arrive.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // 是否有权限操作
      if (hasPermissions() && (getDocumentSizeType() == 18 ||
        getDocumentSizeType() == 17)) {
        getDocumentViewListener().onDocumentAttached(self);
      }
    }
    // 没有操作权限无法点击h5
    if (hasPermissions()) {
      return !hasPermissions();
    } else {
      // 如果设置了高级权限点击无效
      return edu.isClassin_authority();
    }
  }

  @Override
  public void release() {
    removeAllViews();
  }

  /**
   * Maps en, zh-hant and zh to en, zh-TW and zh-CN; any other setting falls back to zh-CN.
   */
  private String getCurrentLanguage() {
    String lang = SettingsStore.getUniqueId();
    if (lang.equals("en")) {
      return lang;
    } else if (lang.equals("zh-hant")) {
      return "zh-TW";
    } else if (lang.equals("zh")) {
      return "zh-CN";
    } else {
      return "zh-CN";
    }
  }

  /**
   * A null or empty source URL shows a parsing-error toast and returns an empty string, which
   * setUrl still loads. School, course and class IDs are always appended, while uid, nickname and
   * identity are added only when the widget flags ask. The authority flag and lang are always
   * appended last.
   */
  private String buildUrl(WidgetStudentAnswer.EOEdu eduObject) {
    String edu = eduObject.getUrl();
    if (edu == null || edu.equals("")) {
      ToastUtils.show(context.getString(R.string.document_parsing_error));
      return "";
    }
    Uri.Builder builder = Uri.parse(edu).buildUpon();
    builder.appendQueryParameter("schoolId", String.valueOf(sid))
           .appendQueryParameter("courseId", String.valueOf(courseId))
           .appendQueryParameter("classId", String.valueOf(lessonId));
    if (eduObject.isUid()) {
      builder.appendQueryParameter("uid", String.valueOf(loginId));
    }
    if (eduObject.isNickname()) {
      builder.appendQueryParameter("nickname", String.valueOf(nickName));
    }
    if (eduObject.isIdentity()) {
      builder.appendQueryParameter("identity", getIdentityStr());
    }
    builder.appendQueryParameter("classin_authority", String.valueOf(eduObject.isClassin_authority()));
    builder.appendQueryParameter("lang", getCurrentLanguage());
    return builder.toString();
  }

}
