/*
 * Lets the user bind a phone number to the account, or replace the bound one, with a number and an
 * SMS code. initViews reads the stored user to choose the default country and show the masked
 * current number. Text watchers enable the send and save buttons as the fields fill. The send
 * button asks a LoginPresenter for a code and the save button asks an AccountPresenterImpl to
 * change the phone. handleMessage then finishes with the new number as the result, starts the code
 * countdown, or shows the error.
 */
package com.ixvora.student.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.user.BaseLoginPresenter;
import com.ixvora.student.user.LoginPresenter;
import com.ixvora.student.user.country.ChooseCountryActivity;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.countdown.SmsCodeCountdown;

import net.ixleria.lib.net.IxleriaException;

/**
 * 修改手机号码界面
 */

public class ChangePhoneActivity extends BaseActivity implements BaseView {
    /**
     * Used only to request the SMS code through shareLink. It is attached in onCreate and detached
     * in onDestroy.
     */
    private BaseLoginPresenter phoneCodePresenter;
    private AccountPresenter accountPresenter;

    private TextView currentPhoneView;
    private TextView countryView;

    private EditText phoneInput;
    private EditText codeInput;
    private Button saveButton;
    private TextView sendCodeView;

    /**
     * Country code and key sent with every send and save request. It starts as a default, is
     * replaced by the stored user's values when a phone is bound, and is replaced again by the
     * pick from ChooseCountryActivity.
     */
    private CountryResponse.ObjBean.PhoneCountryBean selectedCountry;

    /**
     * Number now bound to the account, passed as the original mobile to changePhone. It stays null
     * when the stored user has none.
     */
    private String boundMobile;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        phoneCodePresenter = new LoginPresenter();
        phoneCodePresenter.attachView(this);

        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);
    }

    private void initViews() {
        // Title for the change case; it is replaced below when no number is bound.
        getCommonPperation().setToolbarTitle("修改手机号");

        currentPhoneView = (TextView) findViewById(R.id.tv_bind_phone);

        countryView = (TextView) findViewById(R.id.tv_location);
        phoneInput = (EditText) findViewById(R.id.input_phone);

        codeInput = (EditText) findViewById(R.id.input_code);

        saveButton = (Button) findViewById(R.id.btn_save_phone);
        sendCodeView = (TextView) findViewById(R.id.btn_send_code);

        countryView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // 默认是中国
        selectedCountry = new CountryResponse.ObjBean.PhoneCountryBean();
        selectedCountry.setCountryCode("86");
        // Key "1" is what the phone watcher tests for the 11-digit limit, so this default applies
        // that limit until another country is chosen.
        selectedCountry.setCountryKey("1");
        selectedCountry.setCountryName("中国");
        // With no stored user or no bound number the screen works as binding: the title switches
        // and boundMobile stays null.
        if(UserStore.loadUser() == null || TextUtils.isEmpty(UserStore.loadUser().getBinding_mobile())){
            currentPhoneView.setText("当前帐号内未绑定手机号，绑定后可通过手机号登录");
            getCommonPperation().setToolbarTitle("绑定手机号");
        } else {
            currentPhoneView.setVisibility(View.VISIBLE);
            // For a bound account the country code and key come from the stored user, replacing
            // the default above.
            selectedCountry.setCountryKey(UserStore.loadUser().getCountry_key());
            selectedCountry.setCountryCode(UserStore.loadUser().getCountry_code());

            boundMobile = UserStore.loadUser().getBinding_mobile();
            String phone = UserStore.loadUser().getBinding_mobile();
            // Only numbers longer than six characters are masked. Positions 3 to 6 become
            // asterisks, so 13812345678 shows as 138****5678, and shorter numbers are shown in
            // full.
            if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
                StringBuilder maskedPhone = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    char num = phone.charAt(i);
                    if (i >= 3 && i <= 6) {
                        maskedPhone.append('*');
                    } else {
                        maskedPhone.append(num);
                    }
                }
                currentPhoneView.setText(String.format(getString(R.string.current_bind), "+"
                        + selectedCountry.getCountryCode() + " " + maskedPhone));
            } else {
                currentPhoneView.setText(String.format(getString(R.string.current_bind), "+"
                        + selectedCountry.getCountryCode() + " " + boundMobile));
            }
            countryView.setText("+" + selectedCountry.getCountryCode());
        }

        // These calls must come after setOnClickListener, which makes a view clickable again. Both
        // buttons stay disabled until a watcher enables them.
        sendCodeView.setClickable(false);
        saveButton.setClickable(false);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For key "1", input past 11 characters is cut back to 11 and the caret is moved
                // to the end. setText runs this watcher again with 11 characters, and that call
                // sets the button states.
                if (selectedCountry != null && selectedCountry.getCountryKey().equals("1") && charSequence.length() > 11) {
                    phoneInput.setText(phoneInput.getText().toString().substring(0, 11));
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                } else if (charSequence.length() > 0) {
                    sendCodeView.setClickable(true);
                    // For key "1", save is enabled only at exactly 11 characters with a non-empty
                    // code, so 10 digits plus a code stays gray. For any other key, a non-empty
                    // number and a non-empty code are enough.
                    if (selectedCountry.getCountryKey().equals("1") && charSequence.length() == 11 && codeInput.getText().toString().length() > 0) {
                        saveButton.setClickable(true);
                        saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    } else if (!selectedCountry.getCountryKey().equals("1") && codeInput.getText().toString().length() > 0) {
                        saveButton.setClickable(true);
                        saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    } else {
                        saveButton.setClickable(false);
                        saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    }
                } else {
                    // An empty number disables both send and save.
                    saveButton.setClickable(false);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    sendCodeView.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Unlike the phone watcher, this one checks only that both fields are non-empty,
                // not the 11-digit length for key "1".
                if ((charSequence.length() > 0) && (phoneInput.getText().toString().length() > 0)) {
                    saveButton.setClickable(true);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                } else {
                    saveButton.setClickable(false);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_send_code:
                // Requests an SMS code for the trimmed number in the selected country, with "3"
                // and an empty string as the last two arguments.
                phoneCodePresenter.shareLink(selectedCountry.getCountryCode(), selectedCountry.getCountryKey(),
                        phoneInput.getText().toString().trim(), "3", "");
                break;
            case R.id.tv_location:
                // Request code 10010 must match the check in onActivityResult.
                getCommonPperation().startActivityForResult(ChooseCountryActivity.class, 10010);
                break;
            case R.id.btn_save_phone:
                // Sends the trimmed new number, the bound number (null when binding) and the
                // trimmed code, all with the current country.
                accountPresenter.changePhone(selectedCountry.getCountryCode(), selectedCountry.getCountryKey(),
                        phoneInput.getText().toString().trim(), boundMobile,
                        codeInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 message) {
        switch (message.what) {
            case 23:
                // Message 23 ends the screen with RESULT_OK and the entered number under "mobile".
                // Unlike the value sent to changePhone, this one is not trimmed.
                Intent intent = new Intent();
                intent.putExtra("mobile", phoneInput.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                // Message 2 starts a 60-second countdown on the send button.
                SmsCodeCountdown.startCodeCountdown(sendCodeView, 60, sendCodeView);
                break;
            case 3:
                // Message 3 carries an IxleriaException in obj. Code 9716 gets a dialog with the
                // error_has_bind_phone text, and any other code goes to
                // BaseApplication.dealWithException.
                IxleriaException exception1 = (IxleriaException) message.obj;
                if (exception1.getErrorCode() == 9716) {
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
                            }).build(ChangePhoneActivity.this).show();
                } else {
                    BaseApplication.dealWithException(exception1);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is detached and its reference dropped. The null checks let this run even
        // if a presenter was never assigned.
        if (phoneCodePresenter != null) {
            phoneCodePresenter.detachView();
            phoneCodePresenter = null;
        }
        if (accountPresenter != null) {
            accountPresenter.detachView();
            accountPresenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from request 10010 replaces the country. The watchers are not
        // rerun here, so the new key's length rule applies at the next edit of the phone field.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            selectedCountry = (CountryResponse.ObjBean.PhoneCountryBean) data.getSerializableExtra("country");
            countryView.setText("+" + selectedCountry.getCountryCode());
        }
    }
}
