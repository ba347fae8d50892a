/*
 * Runs a multi-step phone screen whose steps are the phone-number row, the code boxes and the two
 * password rows. Only the rows for the current step are visible at a time. The integer extra
 * "mode" picks the flow. Mode 0 starts on the code step for a number passed in the intent, mode 1
 * goes from phone to code to new password, and mode 2 goes from phone to code using a ThirdModel
 * from the intent. Each button press or completed code calls a presenter method. The presenter
 * answers through handleMessage, whose `what` code advances the step, restarts the countdown or
 * shows a dialog. Posting Integer 10003 on RxBus closes the screen through its own subscription.
 */
package com.ixvora.student.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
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
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.countdown.SmsCodeCountdown;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.VerificationCodeInput;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.ixleria.lib.net.IxleriaException;

public class ForgetPwdActivity extends BaseActivity implements View.OnKeyListener, BaseView {

    private EditText phoneInput;
    private EditText pwdInput;
    private EditText confirmPwdInput;
    private TextView locationText, termsText, modeContentText, titleText, modeHintText;
    private ImageView deleteNameIcon, deletePwdIcon, showPwdIcon, deleteConfirmPwdIcon, showConfirmPwdIcon;
    private RelativeLayout phoneLayout, codeLayout, pwdLayout, confirmPwdLayout, codeTimeLayout;
    private Button loginButton;
    private ImageView closeIcon;
    /**
     * Tracks whether the password row shows plain text, so each tap on its eye icon flips between
     * the two input types.
     */
    private boolean isPwdVisible = false;
    private boolean isConfirmPwdVisible = false;
    /**
     * Country whose code and key go into every presenter call. It is never null after
     * initIntentData, because a +86 entry with key "1" is built when the intent carries none.
     */
    private CountryResponse.ObjBean.PhoneCountryBean country;
    private BaseLoginPresenter presenter;

    private VerificationCodeInput codeInput;
    private TextView codeToNumText;
    /**
     * Countdown length from the "countdowm" extra, defaulting to 60. It is only used when mode 0
     * opens directly on the code step.
     */
    private int countDown;
    /**
     * In mode 0 this comes from the "num" extra. In modes 1 and 2 it is taken from phoneInput when
     * the button is pressed on the phone step, so later resends and submits reuse that value.
     */
    private String phoneNumber;
    /**
     * Flow selector read from the "mode" extra, defaulting to 0. Branches on it appear in
     * initIntentData, onComplete, onClick, showCodeStep and onBackPressed; any value other than 0,
     * 1 or 2 matches none of them.
     */
    private int mode;
    /**
     * Last full code from codeInput. The button on the code step and the password submit both send
     * this value, so it must be set before the password step is reached.
     */
    private String verifyCode;
    /**
     * Only read in mode 2, where its access token, domain, uid and uname go into the presenter
     * calls.
     */
    private ThirdModel thirdModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners are bound and before initIntentData writes text
        // and visibility into them. The presenter is attached before any click or code entry can
        // reach it.
        initViews();
        bindListeners();
        presenter = new LoginPresenter();
        presenter.attachView(this);
        initIntentData();
        subscribeLoginEvent();
    }

    private void initIntentData() {
        mode = getIntent().getIntExtra("mode", 0);
        phoneNumber = getIntent().getStringExtra("num");
        countDown = getIntent().getIntExtra("countdowm", 60);
        country = (CountryResponse.ObjBean.PhoneCountryBean) getIntent().getSerializableExtra("country");
        // Without a "country" extra, falls back to +86 with key "1". The phone watcher uses that
        // key to apply its 11-digit rule.
        if (country == null) {
            country = new CountryResponse.ObjBean.PhoneCountryBean();
            country.setCountryCode("86");
            country.setCountryKey("1");
            country.setCountryName("中国");
        }
        locationText.setText("+" + country.getCountryCode());
        termsText.setVisibility(View.GONE);
        // Mode 0 skips the phone step: it opens on the code boxes with the number shown, focus in
        // the first box, the keyboard open and the countdown already running.
        if (mode == 0) {
            //短信验证码
            titleText.setText(R.string.input_code);
            modeContentText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            loginButton.setText(R.string.login);
            codeToNumText.setText(locationText.getText().toString() + " " + phoneNumber);
            codeInput.becomeFocus();
            startCountDown(countDown);
            AppUtils.showSoftInput(ForgetPwdActivity.this);
        } else if (mode == 1) {
            titleText.setText(R.string.phone_get_pwd);
            modeContentText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            loginButton.setText(R.string.get_code);
            termsText.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            //第三方登陆且需要绑定手机号才能登录
            thirdModel = (ThirdModel) getIntent().getSerializableExtra("thirdModel");
            if (thirdModel == null) {
                finish();
            }
            // Mode 2 also opens on the phone step, but shows modeContentText and the bind title
            // instead of the terms text.
            titleText.setText(R.string.phone_bind);
            modeContentText.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            loginButton.setText(R.string.get_code);
        }
        // The password rows start hidden in every mode. Only message 4 in mode 1 reveals them.
        pwdLayout.setVisibility(View.GONE);
        confirmPwdLayout.setVisibility(View.GONE);
    }

    /**
     * Returns false, so any key event this listener receives is left to default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    private void initViews() {
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        phoneInput = findViewById(R.id.login_input_phone);
        pwdInput = findViewById(R.id.login_input_pwd);
        confirmPwdInput = findViewById(R.id.login_input_pwd_confirm);

        termsText = findViewById(R.id.login_terms);
        locationText = findViewById(R.id.login_location);

        titleText = findViewById(R.id.login_mode_title);
        modeContentText = findViewById(R.id.login_mode_content);

        pwdLayout = findViewById(R.id.rl_login_pwd);
        confirmPwdLayout = findViewById(R.id.rl_login_pwd_confirm);
        phoneLayout = findViewById(R.id.rl_login_name);
        codeLayout = findViewById(R.id.rl_login_code);
        deleteNameIcon = findViewById(R.id.login_delete_name);
        deletePwdIcon = findViewById(R.id.login_delete_pwd);
        deleteConfirmPwdIcon = findViewById(R.id.login_delete_pwd_conform);
        showPwdIcon = findViewById(R.id.login_show_pwd);
        showConfirmPwdIcon = findViewById(R.id.login_show_pwd_conform);
        // Uses the same view id as modeContentText, so both fields refer to one view.
        modeHintText = findViewById(R.id.login_mode_content);
        codeInput = findViewById(R.id.code_input);
        codeToNumText = findViewById(R.id.login_code_to_num);
        codeTimeLayout = findViewById(R.id.code_time);
        closeIcon = findViewById(R.id.login_close);
        closeIcon.setOnClickListener(this);

        locationText.setOnClickListener(this);
        deleteNameIcon.setOnClickListener(this);
        deletePwdIcon.setOnClickListener(this);
        deleteConfirmPwdIcon.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        showConfirmPwdIcon.setOnClickListener(this);
        // All click targets route to onClick. The button's setClickable(false) below has to stay
        // after loginButton.setOnClickListener, because registering a click listener marks an
        // Android view clickable again.
        codeTimeLayout.setOnClickListener(this);
        //按钮初始不可用
        loginButton.setClickable(false);

    }

    /**
     * Each watcher repaints the button green or gray and toggles its clickable flag. Which watcher
     * applies depends on the step that is visible.
     */
    private void bindListeners() {

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For key "1" the number is capped at 11 characters. Typing a twelfth digit
                // replaces the text with its first 11 and moves the caret to the end. That setText
                // fires this watcher again with length 11, which shows the delete icon and keeps
                // the button enabled.
                if (country != null && country.getCountryKey().equals("1") && s.length() > 11) {
                    phoneInput.setText(phoneInput.getText().toString().substring(0, 11));
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    loginButton.setClickable(true);
                } else {
                    if (s.length() > 0) {
                        deleteNameIcon.setVisibility(View.VISIBLE);
                    } else {
                        deleteNameIcon.setVisibility(View.GONE);
                    }
                    // Key "1" enables the button only at exactly 11 characters. Any other key
                    // enables it as soon as the field is non-empty, and an empty field grays it
                    // out.
                    if (country != null && country.getCountryKey().equals("1") && s.length() == 11) {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    } else if (country != null && !country.getCountryKey().equals("1") && s.length() > 0) {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    } else {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                        loginButton.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both password fields are non-empty. Typing here
                // while the confirm field is empty leaves the button as it was, while clearing
                // this field always disables it.
                if (s.length() > 0) {
                    if (confirmPwdInput.getText().toString().length() > 0) {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    }
                    deletePwdIcon.setVisibility(View.VISIBLE);
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    loginButton.setClickable(false);
                    deletePwdIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the password watcher: enabling needs text in both fields, and clearing
                // this one disables the button.
                if (s.length() > 0) {
                    if (pwdInput.getText().toString().length() > 0) {
                        loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                        loginButton.setClickable(true);
                    }
                    deleteConfirmPwdIcon.setVisibility(View.VISIBLE);
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    loginButton.setClickable(false);
                    deleteConfirmPwdIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) codeInput.getChildAt(5)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Watches only the box at child index 5 of codeInput, so the view must have at
                // least six children. The button turns usable once that last box has text and gray
                // again when it is emptied.
                if (s.length() > 0) {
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

        // Fires when codeInput reports a full code. The code is stored in verifyCode and sent at
        // once, with no button press: shareDetail for mode 0, payByWechat for mode 1 and
        // shareFullDetail for mode 2.
        codeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String code) {
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                verifyCode = code;
                if (mode == 0) {
                    presenter.shareDetail(country.getCountryCode(), country.getCountryKey(), "s", phoneNumber, "ixvora", "5", verifyCode);
                } else if (mode == 1) {
                    presenter.payByWechat(country.getCountryCode(), country.getCountryKey(), phoneNumber, "1", verifyCode);
                } else if (mode == 2) {
                    if (thirdModel == null) {
                        finish();
                    }
                    presenter.shareFullDetail(thirdModel.getAccessToken(), thirdModel.getDomain(), thirdModel.getDomainUid(), thirdModel.getDomainUname(), country.getCountryCode(), country.getCountryKey(), "s", phoneNumber, "ixvora", verifyCode);
                }
            }
        });
    }

    /**
     * The button's action depends on which step is visible, checked in the order phone, code,
     * password. On the password step both other rows are gone, so only the last branch can match.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login:
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    // Captures the typed number here, so the later code and password calls send
                    // the same number even if the field changes afterwards.
                    phoneNumber = phoneInput.getText().toString();
                    if (mode == 1) {
                        // Mode 1 asks for a code through shareLink with "1". Mode 2 calls
                        // payByAlipay with the ThirdModel domain. Mode 0 never shows this row.
                        presenter.shareLink(country.getCountryCode(), country.getCountryKey(), phoneNumber, "1", "");
                    } else if (mode == 2) {
                        if (thirdModel == null) {
                            finish();
                        }
                        presenter.payByAlipay(country.getCountryCode(), country.getCountryKey(), phoneNumber, thirdModel.getDomain(), "1");
                    }
                } else if (codeLayout.getVisibility() == View.VISIBLE) {
                    // Repeats the onComplete submission with the stored verifyCode, for the case
                    // where the user presses the button instead of relying on auto-submit.
                    if (mode == 0) {
                        presenter.shareDetail(country.getCountryCode(), country.getCountryKey(), "s", phoneNumber, "ixvora", "5", verifyCode);
                    } else if (mode == 1) {
                        presenter.payByWechat(country.getCountryCode(), country.getCountryKey(), phoneNumber, "1", verifyCode);
                    } else if (mode == 2) {
                        if (thirdModel == null) {
                            finish();
                        }
                        presenter.shareFullDetail(thirdModel.getAccessToken(), thirdModel.getDomain(), thirdModel.getDomainUid(), thirdModel.getDomainUname(), country.getCountryCode(), country.getCountryKey(), "s", phoneNumber, "ixvora", verifyCode);
                    }
                } else if (pwdLayout.getVisibility() == View.VISIBLE) {
                    // Trimmed password length must be 6 to 16 inclusive, and both fields must
                    // match after trimming. For example, "abc12" (5) and a 17-character value each
                    // get a toast, while 16 characters passes on to the match check.
                    if (pwdInput.getText().toString().trim().length() < 6) {
                        toast("密码不能少于6位");
                    } else if (pwdInput.getText().toString().trim().length() > 16) {
                        toast("密码不得超出16位");
                    } else if (!pwdInput.getText().toString().trim().equals(confirmPwdInput.getText().toString().trim())) {
                        toast("两次输入的密码不一致");
                    } else {
                        // Sends the trimmed confirm value together with the code kept from the
                        // earlier code step.
                        presenter.payByUnion(country.getCountryCode(), country.getCountryKey(), phoneNumber, confirmPwdInput.getText().toString().trim(), verifyCode);
                    }
                }
                break;
            // Resend area: modes 0 and 1 call shareLink, with "5" and "1" respectively. Mode 2
            // repeats payByAlipay. Each uses the stored phoneNumber rather than the field.
            case R.id.code_time:
                if (mode == 0) {
                    presenter.shareLink(country.getCountryCode(), country.getCountryKey(), phoneNumber, "5", "");
                } else if (mode == 1) {
                    presenter.shareLink(country.getCountryCode(), country.getCountryKey(), phoneNumber, "1", "");
                } else if (mode == 2) {
                    presenter.payByAlipay(country.getCountryCode(), country.getCountryKey(), phoneNumber, thirdModel.getDomain(), "1");
                }
                break;
            case R.id.login_close:
                onBackPressed();
                break;
            case R.id.login_delete_name:
                phoneInput.setText("");
                break;
            case R.id.login_delete_pwd:
                pwdInput.setText("");
                break;
            case R.id.login_delete_pwd_conform:
                confirmPwdInput.setText("");
                break;
            case R.id.login_location:
                // Request code 10010 is matched in onActivityResult to take the chosen country.
                getCommonPperation().startActivityForResult(ChooseCountryActivity.class, 10010);
                break;
            case R.id.login_show_pwd:
                // Switches between visible-password and masked text input types and swaps the eye
                // icon. Then it puts the caret back at the end of the existing text.
                if (!isPwdVisible) {
                    pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isPwdVisible = true;
                    showPwdIcon.setImageResource(R.drawable.icon_show_yes);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isPwdVisible = false;
                    showPwdIcon.setImageResource(R.drawable.icon_show_no);
                }
                pwdInput.setSelection(pwdInput.getText().toString().length());
                break;
            case R.id.login_show_pwd_conform:
                if (!isConfirmPwdVisible) {
                    confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isConfirmPwdVisible = true;
                    showConfirmPwdIcon.setImageResource(R.drawable.icon_show_yes);
                } else {
                    confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isConfirmPwdVisible = false;
                    showConfirmPwdIcon.setImageResource(R.drawable.icon_show_no);
                }
                confirmPwdInput.setSelection(confirmPwdInput.getText().toString().length());
                break;
            default:
                break;
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    /**
     * Receives presenter results. `what` selects the reaction and `obj` carries the payload: a
     * SendCodeResponse for 2, an IxleriaException for 3 and a LoginUserResponse for 12.
     */
    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {

            // Saves the phone number, input type 0 and the country as Gson JSON to AppPrefs. It
            // then posts 10003 and 4374; the 10003 post also finishes this activity through
            // subscribeLoginEvent.
            case 1:
                AppPrefs.setInputUserName(phoneNumber);
                AppPrefs.setInputUserType(0);
                AppPrefs.setInputUserCountry(new Gson().toJson(country));
                RxBus.getInstance().post(Integer.valueOf(10003));
                RxBus.getInstance().post(Integer.valueOf(4374));
                break;

            // Moves from the phone step to the code step only when the phone row is showing. On a
            // resend the code step is already visible, so only the countdown restarts.
            case 2:
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    showCodeStep();
                    codeToNumText.setText(locationText.getText().toString() + " " + phoneInput.getText().toString());
                    codeInput.becomeFocus();
                }
                SendCodeResponse sendCodeResponse = (SendCodeResponse) msg.obj;
                // Uses the server's countdown when it is positive, otherwise 60. For example, a
                // missing obj or a countdown of 0 both lead to startCountDown(60).
                if (sendCodeResponse.getObj() != null && sendCodeResponse.getObj().getCountDown() > 0) {
                    startCountDown(sendCodeResponse.getObj().getCountDown());
                } else {
                    startCountDown(60);
                }
                // The button stays gray until the code boxes are filled, which the last-box
                // watcher or onComplete handles.
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                loginButton.setClickable(false);
                AppUtils.showSoftInput(ForgetPwdActivity.this);
                break;

            case 3:
                IxleriaException ixleriaException = (IxleriaException) msg.obj;
                // Error code 9716 gets a one-button dialog with the error_has_bind_phone text.
                // Every other error goes to BaseApplication.dealWithException.
                if (ixleriaException.getErrorCode() == 9716) {
                    NormalDialog dialog = new NormalDialog.Builder()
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
                            .build(ForgetPwdActivity.this);
                    dialog.show();
                } else {
                    BaseApplication.dealWithException(ixleriaException);
                }
                break;
            // In mode 1 on the code step, this is the point where the password rows replace the
            // code boxes. In other modes only the button is grayed and the keyboard reopened.
            case 4:
                if (codeLayout.getVisibility() == View.VISIBLE) {
                    //如果在第二步，重置密码
                    if (mode == 1) {
                        showResetPwdStep();
                    }
                }
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                loginButton.setClickable(false);
                AppUtils.showSoftInput(ForgetPwdActivity.this);
                break;

            // Codes 5, 13 and 16 clear every code box and return focus to the first one, so a new
            // code can be typed from the start.
            case 5:
            case 13:
            case 16:
                codeInput.emptyInput();
                codeInput.getChildAt(0).requestFocus();
                AppUtils.showSoftInput(ForgetPwdActivity.this);
                break;
            case 6:
                finish();
                break;

            // Stores the returned user object with UserStore and posts the same two bus values as
            // case 1, which also closes this screen.
            case 12:
                LoginUserResponse loginUserResponse = (LoginUserResponse) msg.obj;
                UserStore.saveUser(loginUserResponse.getObj());
                RxBus.getInstance().post(Integer.valueOf(10003));
                RxBus.getInstance().post(Integer.valueOf(4374));
                break;
            // Offers two buttons: "change phone number" only runs the click hook, while "code
            // login" returns RESULT_OK to the caller and closes this screen.
            case 18:
                //手机号没有被注册
                NormalDialog notRegisteredDialog = new NormalDialog.Builder()
                        .setMessage("此手机号未注册,\n您可以使用验证码登录")
                        .setNegativeText("更换手机号")
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .setPositiveText("验证码登录")
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .build(this);
                notRegisteredDialog.show();
                break;
            // Information-only dialog saying the daily code limit for this number is reached and
            // suggesting account-password login. Its single button takes no further action.
            case 19:
                NormalDialog sendCodeErrorDialog = new NormalDialog.Builder()
                        .setMode(2)
                        .setMessage("此手机号当日获得验证码次数超限,\n请使用帐号密码登录")
                        .setPositiveText(getString(R.string.i_know))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(ForgetPwdActivity.this);
                sendCodeErrorDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by handleMessage case 2 and onBackPressed. Mode 1 delegates to showResentPwdStep and
     * mode 2 sets its own title and the bind label. Every mode then shows the resend area, which
     * is the only change in mode 0.
     */
    private void showCodeStep() {
        if (mode == 1) {
            showResentPwdStep();
        } else if (mode == 2) {
            titleText.setText(R.string.input_code);
            modeContentText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            loginButton.setText(R.string.bind);
        }
        codeTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Code step for mode 1: hides the phone row, shows the code boxes and labels the button as the
     * next step.
     */
    private void showResentPwdStep() {
        titleText.setText(R.string.input_code);
        modeContentText.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.next_step);
    }

    /**
     * Password step for mode 1. The resend area is hidden because the code has already been taken,
     * and verifyCode is kept for the final submit.
     */
    private void showResetPwdStep() {
        titleText.setText(R.string.reset_pwd);
        modeContentText.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        loginButton.setText(R.string.confirm);
        pwdLayout.setVisibility(View.VISIBLE);
        confirmPwdLayout.setVisibility(View.VISIBLE);
        pwdInput.setFocusable(true);
        pwdInput.requestFocus();
        codeTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new label each call and empties codeTimeLayout first, so repeated resends leave one
     * countdown label in the layout. It then hands that label and the count to
     * SmsCodeCountdown.startRetryCountdown.
     */
    private void startCountDown(int countDown) {
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.c_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        codeTimeLayout.removeAllViews();
        codeTimeLayout.addView(textView);
        SmsCodeCountdown.startRetryCountdown(textView, countDown, textView);
    }

    /**
     * Detaches this view from the presenter and drops the reference when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @SuppressLint("CheckResult")
    private void subscribeLoginEvent() {
        // Observes every object posted on RxBus, delivered on the main thread. The Disposable is
        // passed to addSubscribe as the subscription starts. Any exception while setting this up
        // is swallowed, leaving the screen without the auto-close.
        try {
            RxBus.getInstance().observe(Object.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(
                            new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    ForgetPwdActivity.this.addSubscribe(disposable);
                                }
                            })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object type) {
                            // The instanceof test runs first, so the unboxing cast only happens
                            // for Integer posts. Only 10003, as posted by cases 1 and 12, closes
                            // the screen.
                            if (type instanceof Integer && (int) type == 10003) {
                                finish();
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the country picker's request code with RESULT_OK. It replaces the country
        // and refreshes the "+code" prefix.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            country = (CountryResponse.ObjBean.PhoneCountryBean) data.getSerializableExtra("country");
            locationText.setText("+" + country.getCountryCode());
            // Only non-"1" countries with a non-empty number turn the button on here. For key "1"
            // the 11-digit rule is applied again on the next edit to the phone field.
            if (!country.getCountryKey().equals("1") && phoneInput.getText().toString().length() > 0) {
                loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                loginButton.setClickable(true);
            }
        }
    }

    /**
     * Back steps through the flow instead of closing at once. From the password rows it returns to
     * the code step, and from the code step it returns to the phone step. Mode 0 has no phone
     * step, so back from its code step finishes.
     */
    @Override
    public void onBackPressed() {
        if (pwdLayout.getVisibility() == View.VISIBLE) {
            showCodeStep();
            pwdLayout.setVisibility(View.GONE);
            confirmPwdLayout.setVisibility(View.GONE);
            loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
            loginButton.setClickable(true);
        } else if (codeLayout.getVisibility() == View.VISIBLE) {
            if (mode == 1) {
                titleText.setText(R.string.phone_get_pwd);
                modeContentText.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                loginButton.setText(R.string.get_code);
            } else if (mode == 2) {
                if (thirdModel == null) {
                    finish();
                }
                titleText.setText(R.string.phone_bind);
                modeContentText.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                loginButton.setText(R.string.get_code);
            } else if (mode == 0) {
                finish();
            }
            pwdLayout.setVisibility(View.GONE);
            confirmPwdLayout.setVisibility(View.GONE);
            // Hides the resend area when leaving the code step and re-enables the button, so the
            // request-code action can be pressed again at once.
            codeTimeLayout.setVisibility(View.GONE);
            loginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
            loginButton.setClickable(true);
        } else {
            // Back from the phone step, or from any state with none of these rows showing, closes
            // the screen.
            finish();
        }
    }
}
