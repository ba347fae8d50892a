/*
 * Shows the stored user's name and avatar at once, then asks the presenter for fresh info and
 * redraws when it reports the info stored. Tapping the avatar opens the system picker, and the
 * picked image is copied into a cache file and handed to uploadAvatar. Saving writes the trimmed
 * name into the stored User and sends that user through updateUserInfo. The presenter is attached
 * in onCreate and is detached and dropped in onDestroy.
 */
package com.ixvora.student.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.User;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile: the user's avatar (tap to pick a new one, which is uploaded) and real name (saved with
 * the save button).
 */
public class AccountInfoActivity extends BaseActivity implements BaseView {
    /**
     * Matched in onActivityResult to tell the avatar pick apart from any other result.
     */
    private static final int REQUEST_PICK_AVATAR = 20002;

    private AccountPresenter accountPresenter;
    private ImageView headImageView;
    private EditText realNameInput;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headImageView = findViewById(R.id.img_user_head);
        realNameInput = findViewById(R.id.input_real_name);
        headImageView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_AVATAR));
        // The listener reads accountPresenter only when clicked, so it can be set up before the
        // presenter is created below.
        findViewById(R.id.btn_save_info).setOnClickListener(v -> {
            // The name goes into the user read from UserStore, so every other field sent with
            // updateUserInfo is the stored value; with no stored user the tap does nothing.
            User user = UserStore.loadUser();
            if (user == null) {
                return;
            }
            user.setReal_name(realNameInput.getText().toString().trim());
            accountPresenter.updateUserInfo(user);
        });
        accountPresenter = new AccountPresenterImpl();
        accountPresenter.attachView(this);
        // Cached values appear immediately, and loadUserInfo refreshes them when its result
        // arrives.
        showUser();
        accountPresenter.loadUserInfo();
    }

    private void showUser() {
        User user = UserStore.loadUser();
        if (user == null) {
            return;
        }
        realNameInput.setText(user.getReal_name());
        Glide.with(this).load(user.getHeadImage()).into(headImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on any other request code, on a cancelled pick, and on a result that carries no
        // URI.
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked image is copied into the cache folder and uploaded from there.
        File avatar = new File(getCacheDir(), "avatar.jpg");
        // try-with-resources closes both streams, also on failure; because the file name is fixed,
        // each pick overwrites the previous copy.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(avatar)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A failed copy shows the exception's message and skips the upload.
            toast(e.getMessage());
            return;
        }
        accountPresenter.uploadAvatar(avatar);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(Message2 message) {
        // 21: user info loaded and stored, 291: avatar uploaded (the user is read again), 29: saved.
        if (message.what == 21) {
            showUser();
            // Posts two event codes on the app's RxBus after the refreshed user is shown, so any
            // subscriber to those codes can react.
            RxBus.getInstance().post(10026);
            RxBus.getInstance().post(10024);
        } else if (message.what == 291) {
            accountPresenter.loadUserInfo();
        } else if (message.what == 29) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountPresenter != null) {
            accountPresenter.detachView();
            accountPresenter = null;
        }
    }
}
