/*
 * Runs the login screen, which has SMS-code login (loginMode 0), account/password login (loginMode
 * 1) and sign-in through SnsAuthHelper platforms, and keeps the login button's color and
 * clickability in step with what has been typed. onCreate builds the views, then the listeners,
 * then attaches a LoginPresenter; clicks turn into presenter calls, and the presenter answers
 * through handleMessage with numbered Message2 values that open ForgetPwdActivity, show dialogs,
 * or save the user and post RxBus events. The country bean, loginMode and the text of modeText are
 * shared state read by the text watchers, the click handler and onActivityResult. An RxBus value
 * of 10003 closes the screen through the subscription made in observeEvents, and finish opens
 * MainActivity first when this activity is the root of its task.
 */
package com.ixvora.student.user;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.auth.SnsAuthFactory;
import com.dramevel.snslib.auth.SnsAuthHelper;
import com.dramevel.snslib.util.AuthPlatFrom;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.model.LoginUserResponse;
import com.ixvora.student.model.SendCodeResponse;
import com.ixvora.student.model.ThirdModel;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.user.country.ChooseCountryActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixleria.lib.net.IxleriaException;

/**
 * Implements BaseView so the presenter can reach toast and handleMessage on this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnKeyListener, BaseView {
    private EditText phoneInput;
    private ImageView deleteNameIcon, deletePwdIcon, showPwdIcon, closeIcon;
    private TextView locationText, modeText, modeTitleText,warnText, forgetPwdText;
    private Button loginButton;
    private EditText pwdInput;
    private TextView termsText;
    private ImageView wechatIcon,weiboIcon, qqIcon;
    private RelativeLayout pwdLayout;
    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy, so it can only
     * be used between those two callbacks.
     */
    private BaseLoginPresenter presenter;
    /**
     * Both platform helpers are kept in fields because onActivityResult forwards auth results to
     * them; each is replaced by a new helper on every tap of its icon.
     */
    private SnsAuthHelper qqPlatform;
    private SnsAuthHelper weiboPlatform;
    private View bgView;
    /**
     * Request code for ChooseCountryActivity; the result carries the chosen country under the
     * "country" extra.
     */
    public static final int REQUEST_CODE = 10010;
    /**
     * Request code for ForgetPwdActivity opened from goToForgetPassword; RESULT_OK switches the
     * screen back to code login.
     */
    public static final int REQUEST_PWD_CODE = 10021;
    /**
     * Results with this request code are handed to qqPlatform rather than handled here.
     */
    public static final int REQUEST_SELF_PWD_CODE = 11101;
    /**
     * Selected dialing country. initViews always leaves it non-null by falling back to code 86
     * with key "1", and key "1" is what turns on the 11-digit phone rule in the phone watcher.
     */
    private CountryResponse.ObjBean.PhoneCountryBean country;
    private int loginMode; // 0 验证码登录  1输入密码
    /**
     * Tracks the show-password toggle; starts false, matching the masked input type set back by
     * the toggle.
     */
    private boolean passwordVisible;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners: the phone watcher reads country, which
        // initViews sets, and because the watchers are attached afterwards, restoring the saved
        // username does not fire them.
        initViews();
        initListeners();
        presenter = new LoginPresenter();
        presenter.attachView(this);
        observeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the presenter's static retry counter each time the screen comes back to the
        // foreground, and clears any loading indicator left over from a flow that opened another
        // screen.
        LoginPresenter.requestRetryCount = 0;
        hideJumpFrogLoading();
    }

    private void initViews() {
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        phoneInput = findViewById(R.id.login_input_phone);
        pwdInput = findViewById(R.id.login_input_pwd);
        termsText = findViewById(R.id.login_terms);
        modeText = findViewById(R.id.login_mode);
        locationText = findViewById(R.id.login_location);
        modeTitleText = findViewById(R.id.login_mode_title);
        wechatIcon = findViewById(R.id.login_wechat);
        weiboIcon = findViewById(R.id.login_weibo);
        qqIcon = findViewById(R.id.login_qq);
        pwdLayout = findViewById(R.id.rl_login_pwd);
        deleteNameIcon = findViewById(R.id.login_delete_name);
        deletePwdIcon = findViewById(R.id.login_delete_pwd);
        showPwdIcon = findViewById(R.id.login_show_pwd);
        warnText = findViewById(R.id.login_warn);
        forgetPwdText = findViewById(R.id.login_forget_pwd);
        bgView = findViewById(R.id.login_bg2);
        closeIcon = findViewById(R.id.login_close);
        weiboIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        modeText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        deleteNameIcon.setOnClickListener(this);
        deletePwdIcon.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Starts disabled; the state is worked out by hand below because the text watchers are not
        // attached yet.
        loginButton.setClickable(false);
        phoneInput.setText(AppPrefs.getInputUserName());
        // Puts the cursor after the restored username instead of at the start.
        phoneInput.setSelection(phoneInput.getText().toString().length());
        // Type 1 is written by handleMessage case 1 after a password login succeeds;
        // switchToCodeMode is the method that sets loginMode to 1 and shows the password row.
        if (AppPrefs.getInputUserType() == 1){
            //密码登录
            switchToCodeMode();
        }
        // The saved country is JSON of the same bean class; when nothing is saved or parsing gives
        // null, the default below is used.
        if (!TextUtils.isEmpty(AppPrefs.getInputUserCountry())){
            country = new Gson().fromJson(AppPrefs.getInputUserCountry(), CountryResponse.ObjBean.PhoneCountryBean.class);
        }
        if (country == null){
            country = new CountryResponse.ObjBean.PhoneCountryBean();
            country.setCountryCode("86");
            country.setCountryKey("1");
            country.setCountryName("中国");
        }
        locationText.setText("+" + country.getCountryCode());
        // Only when a username was restored. While modeText holds the label that
        // switchToPasswordMode sets, any non-empty name turns the button green and clickable (an
        // 11-character name and a shorter one take the same path); with the other label it stays
        // gray.
        if (phoneInput.getText().toString().length()>0){
            deleteNameIcon.setVisibility(View.VISIBLE);
            if (phoneInput.getText().toString().length() ==11 && modeText.getText().toString().contains("密码登录")){
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                loginButton.setClickable(true);
            } else if (phoneInput.getText().toString().length() > 0 && modeText.getText().toString().contains("密码登录")) {
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                loginButton.setClickable(true);
            } else {
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                loginButton.setClickable(false);
            }
        }
    }

    private void initListeners() {
        //表情屏蔽
        InputFilter emojiFilter = new InputFilter() {
            // Matches characters in the pattern's surrogate-pair and symbol ranges; the filter
            // treats any match as an emoji.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Returning "" drops the whole inserted chunk, not just the emoji, so pasting
                // "12😀3" inserts nothing; returning null keeps the input unchanged.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // Only the phone field gets the filter; the password field keeps whatever filters the
        // layout gives it.
        phoneInput.setFilters(new InputFilter[]{emojiFilter});
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 11-character cap applies only while modeText holds the label set by
                // switchToPasswordMode (loginMode 0) and only for country key "1"; other countries
                // have no length limit.
                if (modeText.getText().toString().contains("密码登录")) {
                    if (country.getCountryKey().equals("1")) { // 只有中国可以限制 其他国家长度不限
                        if (s.length() > 11){
                            // setText re-enters this listener: typing a 12th digit calls it with
                            // 12 characters, the text is cut to 11, the nested call with 11
                            // characters runs the normal path below, and the outer call then
                            // returns early.
                            phoneInput.setText(phoneInput.getText().toString().substring(0, 11));
                            phoneInput.setSelection(phoneInput.getText().toString().length());
                            loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                            loginButton.setClickable(true);
                            return;
                        }
                    }
                }
                // The background variant follows whether the phone field has text, matching the
                // focus listeners.
                if (s.length()>0){
                    bgView.setBackgroundResource(R.drawable.bg_login03);
                    deleteNameIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteNameIcon.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.drawable.bg_login02);
                }
                // In code mode, country key "1" needs exactly 11 characters while other countries
                // need at least one; for example 10 digits with key "1" leaves the button gray.
                if (modeText.getText().toString().contains("密码登录")){
                    if (country.getCountryKey().equals("1") && s.length() ==11){
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    } else if (!country.getCountryKey().equals("1") && s.length() >0){
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    } else {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                        loginButton.setClickable(false);
                    }
                } else if (s.length()>0 && pwdInput.getText().toString().length()>0){
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    loginButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Whitespace-only text counts as empty here, unlike the text watcher, which counts
                // raw length.
                if (hasFocus && phoneInput.getText().toString().trim().length()>0){
                    bgView.setBackgroundResource(R.drawable.bg_login03);
                } else {
                    bgView.setBackgroundResource(R.drawable.bg_login02);
                }
            }
        });

        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus && pwdInput.getText().toString().trim().length()>0){
                    bgView.setBackgroundResource(R.drawable.bg_login03);
                } else {
                    bgView.setBackgroundResource(R.drawable.bg_login02);
                }
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty password enables the button only if the phone field also has text,
                // while clearing the password always disables it.
                if (s.length()>0){
                    if (phoneInput.getText().toString().length() > 0){
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    }
                    deletePwdIcon.setVisibility(View.VISIBLE);
                    bgView.setBackgroundResource(R.drawable.bg_login03);
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    loginButton.setClickable(false);
                    deletePwdIcon.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.drawable.bg_login02);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //协议
        SpannableString spannableString = new SpannableString(getString(R.string.terms));
        // Span offsets are counted back from the end of R.string.terms, so this first link covers
        // the characters from length minus 16 up to length minus 10; changing the wording of that
        // string moves the clickable area.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.c_999999));
                ds.setUnderlineText(true);
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                // getActivityContext is used because inside the anonymous ClickableSpan the word
                // this refers to the span, not the activity.
                WebViewActivity.startWebView(getActivityContext(), "https://m.edu-app.example/s/login/registration-terms", true, true);
            }

        }, spannableString.length() - 16, spannableString.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link covers the last seven characters of the string.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.c_999999));
                ds.setUnderlineText(true);
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                WebViewActivity.startWebView(getActivityContext(), "https://m.edu-app.example/s/login/privacy-policy", true, true);
            }

        }, spannableString.length() - 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Transparent highlight keeps a colored box from flashing over a link when it is pressed.
        termsText.setHighlightColor(Color.TRANSPARENT);
        termsText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // clicks.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 下一步
            case R.id.btn_login:
                // In code mode the presenter is asked via shareLink for a code for the number and
                // country; success comes back as message 2 in handleMessage, which opens the
                // code-entry screen.
                if (loginMode == 0){
                    //发验证码
                    presenter.shareLink(country.getCountryCode(), country.getCountryKey(),phoneInput.getText().toString(), "5","");
                } else {
                    //密码登录
                    loginWithPassword();
                }
                break;
            case R.id.login_wechat: // 微信
                // Each platform button hands off to a different presenter method; the results come
                // back through onActivityResult and message 14.
                presenter.initSdk(this);
                break;
            case R.id.login_weibo: // 微博
                weiboPlatform = SnsAuthFactory.create(AuthPlatFrom.SINA_WEIBO);
                presenter.shareToPlatform(weiboPlatform, this);
                break;
            case R.id.login_qq: // QQ
                qqPlatform = SnsAuthFactory.create(AuthPlatFrom.QQ);
                presenter.cancelShare(qqPlatform, this);
                break;
            case R.id.login_location: // 地区
                getCommonPperation().startActivityForResult(ChooseCountryActivity.class, REQUEST_CODE);
                break;
            case R.id.login_mode:
                // The method names run opposite to the mode they enter: switchToCodeMode sets
                // loginMode 1 and shows the password row, while switchToPasswordMode sets
                // loginMode 0.
                if (loginMode == 0){//验证码登录到密码登录
                    switchToCodeMode();
                } else {
                    //密码登录到验证码登录
                    switchToPasswordMode();
                }
                break;
            case R.id.login_delete_name:
                phoneInput.setText("");
                break;
            case R.id.login_delete_pwd:
                pwdInput.setText("");
                break;
            case R.id.login_show_pwd:
                if (!passwordVisible){//当前不可见
                    // The visible variant is set without a text class, while the masked branch
                    // combines TYPE_CLASS_TEXT with the password variation.
                    pwdInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    showPwdIcon.setImageResource(R.drawable.icon_show_yes);
                } else {
                    pwdInput.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    showPwdIcon.setImageResource(R.drawable.icon_show_no);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                pwdInput.setSelection(pwdInput.getText().toString().length());
                break;
            case R.id.login_forget_pwd:
                goToForgetPassword();
                break;

            case R.id.login_close:
                finish();
                break;
        }
    }

    /**
     * Enters password mode (loginMode 1): shows the password row and forget-password link, hides
     * the country picker and warning, and lets the account field take any text. The typed account
     * is kept, so the button is enabled at once if both fields already have text.
     */
    private void switchToCodeMode(){
        modeText.setText("验证码登录");
        modeTitleText.setText("密码登录");
        pwdLayout.setVisibility(View.VISIBLE);
        phoneInput.setHint(getString(R.string.input_name));
        locationText.setVisibility(View.GONE);
        forgetPwdText.setVisibility(View.VISIBLE);
        warnText.setVisibility(View.GONE);
        loginButton.setText(getString(R.string.login));
        loginMode = 1;
        phoneInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        if (phoneInput.getText().toString().length()>0 && pwdInput.getText().toString().length()>0){
            loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
            loginButton.setClickable(true);
        } else {
            loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
            loginButton.setClickable(false);
        }
    }

    /**
     * Enters code mode (loginMode 0): hides the password row, shows the country picker, and
     * switches the field to phone input. The phone text is cleared, which also fires the watcher
     * and leaves the button gray until a valid number is typed.
     */
    private void switchToPasswordMode(){
        modeText.setText("密码登录");
        modeTitleText.setText("验证码登录");
        pwdLayout.setVisibility(View.GONE);
        phoneInput.setHint(getString(R.string.input_phone));
        locationText.setVisibility(View.VISIBLE);
        forgetPwdText.setVisibility(View.GONE);
        warnText.setVisibility(View.VISIBLE);
        loginButton.setText(getString(R.string.get_code));
        loginMode = 0;
        phoneInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        phoneInput.setText("");
        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
        loginButton.setClickable(false);
    }

    /**
     * Checks run on trimmed text in order, and the first failure shows a toast and stops; for
     * example " abc12 " trims to five characters and gets the too-short message, and lengths from
     * 6 to 16 are passed to the presenter.
     */
    private void loginWithPassword(){
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())){
            toast("请输入帐号");
            return;
        }
        if (TextUtils.isEmpty(pwdInput.getText().toString().trim())){
            toast("请输入密码");
            return;
        }
        if (pwdInput.getText().toString().trim().length() < 6){
            toast("密码不能少于6位");
            return;
        }
        if (pwdInput.getText().toString().trim().length() > 16){
            toast("密码不得超出16位");
            return;
        }
        // The trimmed values are what is sent, so leading or trailing spaces never reach the
        // presenter.
        presenter.loginWithPassword(phoneInput.getText().toString().trim(),
                pwdInput.getText().toString().trim());
    }

    @Override
    public void toast(String content) {
        getCommonPperation().showToast(content);
    }

    @Override
    public void handleMessage(Message2 message2) {
        // Each case casts message2.obj to the type the presenter sends with that what value; a
        // mismatch would throw ClassCastException. Values not listed are ignored.
        switch (message2.what) {
            // 发送验证码成功
            case 2:
                SendCodeResponse sendCodeResponse = (SendCodeResponse) message2.obj;
                Bundle bundle = new Bundle();
                bundle.putInt("mode",0);
                bundle.putString("num",phoneInput.getText().toString());
                if (country != null){
                    bundle.putSerializable("country",country);
                }
                // The countdown is passed on only when the response has a body with a positive
                // value, so the next screen can fall back on its own default otherwise.
                if (sendCodeResponse.getObj() != null && sendCodeResponse.getObj().getCountDown() > 0){
                    bundle.putInt("countdowm", sendCodeResponse.getObj().getCountDown());
                }
                getCommonPperation().startActivityWithExtras(ForgetPwdActivity.class,bundle);
                break;
            case 3:
                IxleriaException exception = (IxleriaException) message2.obj;
                // Error code 9716 gets a one-button dialog whose button does nothing beyond
                // closing; every other error goes to the shared handler in BaseApplication.
                if (exception.getErrorCode() == 9716) {
                    new NormalDialog.Builder()
                            .setMode(2)
                            .setMessage(getString(R.string.error_has_bind_phone))
                            .setPositiveText(getString(R.string.i_know))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .build(this)
                            .show();
                } else {
                    BaseApplication.dealWithException(exception);
                }
                break;
                // 第三方登录成功
            case 14:
                ThirdModel thirdModel = (ThirdModel) message2.obj;
                // A finished third-party sign-in is traded for an app login; the reply arrives as
                // message 8.
                presenter.loginWithToken(thirdModel.getAccessToken(),
                        thirdModel.getDomain(),
                        thirdModel.getDomainUid(),
                        thirdModel.getDomainUname());
                break;
                //第三方登录后token成功
            case 8:
                LoginUserResponse loginUserResponse = (LoginUserResponse) message2.obj;
                // An account not yet bound opens ForgetPwdActivity in mode 2 with the third-party
                // data from message2.extra so a phone number can be added; a bound account is
                // saved and the screen closes.
                if (!loginUserResponse.getObj().getIsBind()){
                    //未绑定 补充手机号
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("mode",2);
                    bundle2.putString("num",phoneInput.getText().toString());
                    ThirdModel model = (ThirdModel) message2.extra;
                    if (model != null){
                        bundle2.putSerializable("thirdModel",model);
                    }
                    getCommonPperation().startActivityWithExtras(ForgetPwdActivity.class,bundle2);
                } else {
                    UserStore.saveUser(loginUserResponse.getObj());
                    // Posting 10003 finishes this activity through observeEvents; 4374 is posted
                    // right after it, in the same order as in case 1.
                    RxBus.getInstance().post(Integer.valueOf(10003));
                    RxBus.getInstance().post(Integer.valueOf(4374));
                }
                break;
            //密码登录成功
            case 1:
                // Saves the account and type 1 so initViews restores password mode next time;
                // unlike case 8, no user object is saved here.
                AppPrefs.setInputUserName(phoneInput.getText().toString().trim());
                AppPrefs.setInputUserType(1);
                RxBus.getInstance().post(Integer.valueOf(10003));
                RxBus.getInstance().post(Integer.valueOf(4374));
                break;
            case 17:
                // Offers to retry or open password recovery; the retry button only closes the
                // dialog.
                new NormalDialog.Builder()
                            .setMessage("您是否忘记了密码？\n可以尝试找回密码")
                            .setNegativeText("继续尝试")
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .setPositiveText("找回密码")
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    goToForgetPassword();
                                }
                            })
                            .build(this)
                            .show();
                break;
            case 19:
                // When no more codes can be requested, the dialog's button calls switchToCodeMode,
                // which moves the screen to password login.
                new NormalDialog.Builder().setMode(2)
                        .setMessage("此手机号当日获得验证码次数超限,\n请使用帐号密码登录")
                        .setPositiveText(getString(R.string.i_know))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                switchToCodeMode();
                            }
                        })
                        .build(this).show();
                break;
        }
    }

    /**
     * Opens ForgetPwdActivity in mode 1 for a result so onActivityResult can react to a successful
     * reset.
     */
    private void goToForgetPassword(){
        Bundle bundle1 = new Bundle();
        bundle1.putInt("mode",1);
        getCommonPperation().startActivityForResultWithExtras(ForgetPwdActivity.class,REQUEST_PWD_CODE,bundle1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches so the presenter stops calling back into a destroyed activity, and the field is
        // cleared so it is not reused.
        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    /**
     * Listens on RxBus for an Integer 10003 and finishes the screen when it comes; delivery is
     * moved to the main thread, so the finish happens after the posting call returns. The
     * disposable goes to addSubscribe from BaseActivity, and exceptions thrown while setting up
     * the stream are swallowed.
     */
    @SuppressLint("CheckResult")
    private void observeEvents() {
        try {
            RxBus.getInstance().observe(Object.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscribe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) {
                            // Any event that is not an Integer, or is another number, is ignored.
                            if (event instanceof Integer) {
                                Integer integer = (Integer) event;
                                if (integer == 10003) {
                                    finish();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish so that MainActivity is started while this activity is still
        // alive; its return value is not used.
        finishIfLoginTop();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not handled by name fall to the default branch, which gives them to the
        // Weibo SSO handler.
        switch (requestCode){
            case REQUEST_CODE:
                if (resultCode == RESULT_OK){
                    // On RESULT_OK the chosen country replaces the current one and the prefix
                    // label is updated.
                    country = (CountryResponse.ObjBean.PhoneCountryBean) data.getSerializableExtra("country");
                    locationText.setText("+" + country.getCountryCode());
                    // Picking a country with a key other than "1" enables the button when the
                    // phone field has text, but nothing here disables it; that happens on the next
                    // text change.
                    if (!country.getCountryKey().equals("1") && phoneInput.getText().toString().length() > 0){
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    }
                }
                break;
            case REQUEST_PWD_CODE:
                if (resultCode == RESULT_OK){
                    //密码已重置成功 切回验证码登录模式
                    switchToPasswordMode();
                }
                break;
            case REQUEST_SELF_PWD_CODE:
                // Forwarded only if a QQ helper was made by a tap in this activity instance.
                if (qqPlatform != null)
                    qqPlatform.handleAuthResult(data);
                break;
            default:
                // Forwarded only when a Weibo helper with an SSO handler exists; otherwise the
                // result is dropped.
                if (weiboPlatform != null && weiboPlatform.getSsoHandler() != null)
                    weiboPlatform.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Looks at the task on top of the running list and, when the class name of its base activity
     * contains LoginActivity's name, starts MainActivity so that closing login does not empty the
     * task; both paths return false.
     */
    private boolean finishIfLoginTop() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            ActivityManager.RunningTaskInfo baseActivity = tasks.get(0);
            ComponentName baseComponentName = baseActivity.baseActivity;
            if (baseComponentName.getClassName().contains(LoginActivity.class.getName())) {
                getCommonPperation().startActivity(MainActivity.class);
                return false;
            }
        }
        return false;
    }


    /**
     * Lets anonymous classes such as the terms links get the activity as a Context.
     */
    public Context getActivityContext() {
        return this;
    }
}
