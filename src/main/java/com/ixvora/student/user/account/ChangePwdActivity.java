/*
 * Changes the login password using three fields: old, new and confirmation. Text watchers show
 * each field's clear icon and make the reset button green and clickable as the fields fill. Eye
 * icons switch each field between hidden and visible text. On reset the new password is checked
 * locally before AccountPresenterImpl.changePassword is called, and handleMessage closes the
 * screen when message 22 arrives.
 */
package com.ixvora.student.user.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;

/**
 * 修改密码界面
 */

public class ChangePwdActivity extends BaseActivity implements BaseView {
    /**
     * Created and attached in onCreate, detached and cleared in onDestroy; used only for
     * changePassword.
     */
    private AccountPresenter accountPresenter;

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    private Button resetButton;

    private ImageView clearOldPwdView;
    private ImageView clearNewPwdView;
    private ImageView clearConfirmPwdView;

    private ImageView showNewPwdView;
    private ImageView showOldPwdView;
    private ImageView showConfirmPwdView;

    /**
     * Whether each field currently shows plain text. All start false to match hidden input, and
     * onClick flips each flag together with the field's input type and icon.
     */
    private boolean oldPwdShown = false;
    private boolean confirmPwdShown = false;
    private boolean newPwdShown = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before bindListeners, since the listeners are attached to the views
        // it looks up.
        initViews();

        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);

        bindListeners();
    }

    private void initViews() {
        getCommonPperation().setToolbarTitle("修改登录密码");

        oldPwdInput = (EditText) findViewById(R.id.input_pwd_pre);
        newPwdInput = (EditText) findViewById(R.id.input_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.input_pwd_confirm);

        clearNewPwdView = (ImageView) findViewById(R.id.img_delete_pwd);
        clearOldPwdView = (ImageView) findViewById(R.id.img_delete_pwd_pre);
        clearConfirmPwdView = (ImageView) findViewById(R.id.img_delete_pwd_confirm);
        showNewPwdView = (ImageView) findViewById(R.id.show_pwd);
        showOldPwdView = (ImageView) findViewById(R.id.show_pwd_pre);
        showConfirmPwdView = (ImageView) findViewById(R.id.show_pwd_conform);
        resetButton = (Button) findViewById(R.id.btn_reset_pwd);

    }

    private void bindListeners() {
        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the field has text.
                if (charSequence.length() > 0) {
                    clearOldPwdView.setVisibility(View.VISIBLE);
                } else {
                    clearOldPwdView.setVisibility(View.GONE);
                }
                // Reset is enabled only when the old, new and confirmation fields all have text.
                if ((charSequence.length() > 0) && (newPwdInput.getText().toString().length() > 0) && (confirmPwdInput.getText().toString().length() > 0)) {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    resetButton.setClickable(true);
                } else {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    resetButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    clearNewPwdView.setVisibility(View.VISIBLE);
                } else {
                    clearNewPwdView.setVisibility(View.GONE);
                }
                // Here charSequence is the new-password text itself, so this condition covers only
                // the new and confirmation fields, not the old password.
                if ((charSequence.length() > 0) && (newPwdInput.getText().toString().length() > 0) && (confirmPwdInput.getText().toString().length() > 0)) {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    resetButton.setClickable(true);
                } else {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    resetButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    clearConfirmPwdView.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmPwdView.setVisibility(View.GONE);
                }
                // Likewise charSequence is the confirmation text, so only the new and confirmation
                // fields decide the button state here.
                if (charSequence.length() > 0 && (newPwdInput.getText().toString().length() > 0) && (confirmPwdInput.getText().toString().length() > 0)) {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_green));
                    resetButton.setClickable(true);
                } else {
                    resetButton.setBackground(getResources().getDrawable(R.drawable.bg_login_gray));
                    resetButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The clear icons, the show icons and the reset button all route to this activity's
        // onClick.
        clearConfirmPwdView.setOnClickListener(this);
        clearNewPwdView.setOnClickListener(this);
        clearOldPwdView.setOnClickListener(this);
        showConfirmPwdView.setOnClickListener(this);
        showNewPwdView.setOnClickListener(this);
        showOldPwdView.setOnClickListener(this);

        resetButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.show_pwd_pre:
                if (!oldPwdShown) {
                    // The visible variation is set without TYPE_CLASS_TEXT, while hiding sets the
                    // text class and the password variation together.
                    oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPwdShown = true;
                    showOldPwdView.setImageResource(R.drawable.icon_show_yes);
                } else {
                    oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPwdShown = false;
                    showOldPwdView.setImageResource(R.drawable.icon_show_no);
                }
                // Puts the caret back at the end of the text after the input type change.
                oldPwdInput.setSelection(oldPwdInput.getText().toString().length());
                break;
            case R.id.show_pwd_conform:
                if (!confirmPwdShown) {
                    confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPwdShown = true;
                    showConfirmPwdView.setImageResource(R.drawable.icon_show_yes);
                } else {
                    confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPwdShown = false;
                    showConfirmPwdView.setImageResource(R.drawable.icon_show_no);
                }
                confirmPwdInput.setSelection(confirmPwdInput.getText().toString().length());
                break;
            case R.id.show_pwd:
                if (!newPwdShown) {
                    newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdShown = true;
                    showNewPwdView.setImageResource(R.drawable.icon_show_yes);
                } else {
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdShown = false;
                    showNewPwdView.setImageResource(R.drawable.icon_show_no);
                }
                newPwdInput.setSelection(newPwdInput.getText().toString().length());
                break;
            case R.id.img_delete_pwd_pre:
                // Clearing the text fires the field's watcher, which hides the clear icon and
                // grays out reset.
                oldPwdInput.setText("");
                break;
            case R.id.img_delete_pwd_confirm:
                confirmPwdInput.setText("");
                break;
            case R.id.img_delete_pwd:
                newPwdInput.setText("");
                break;
            case R.id.btn_reset_pwd:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void resetPassword() {
        // Equality is checked on untrimmed text, while the length limits and the request use
        // trimmed text. For example, "abcdef " and "abcdef" are rejected as different.
        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            toast("两次输入的密码\n不一致");
            return;
        }
        // The trimmed length must be 6 to 16. "abc12" (5 characters) fails here, and 17 characters
        // fail the next check.
        if (newPwdInput.getText().toString().trim().length() < 6) {
            toast("密码不能少于6位");
            return;
        }
        if (newPwdInput.getText().toString().trim().length() > 16) {
            toast("密码不得超出16位");
            return;
        }
        // Both passwords are trimmed before sending, and the old one has no local check.
        accountPresenter.changePassword(newPwdInput.getText().toString().trim(), oldPwdInput.getText().toString().trim());
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 message) {
        // Only message 22 is handled, by closing the screen; every other message is ignored.
        if (message.what == 22) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and drops the reference. The null check covers a presenter that
        // was never created.
        if (accountPresenter != null) {
            accountPresenter.detachView();
            accountPresenter = null;
        }

    }
}
