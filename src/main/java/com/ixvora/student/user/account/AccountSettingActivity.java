/*
 * Settings screen for the logged-in account. On creation it binds the rows, routing their clicks
 * to this activity's onClick, then subscribes to the shared RxBus and fills the masked phone,
 * avatar, cache size and version name from UserStore. If no user is stored, it closes. onClick
 * does one of several things: opens a sub-screen, clears the cache, runs an upgrade check,
 * collects log paths for the log viewer, or logs out. The phone row is refreshed two ways: bus
 * event 10024 reloads everything through loadUserInfo, and a successful ChangePhoneActivity result
 * rewrites just that row.
 */
package com.ixvora.student.user.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.logs.ui.LogActivity;
import com.ixleria.logs.LogPathManager;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.User;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.CacheUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.view.CircleImageView;
import com.ixvora.student.view.TwoTextViewWithArrow;
import com.tencent.bugly.beta.Beta;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.IMClientManager;

import java.util.HashMap;

public class AccountSettingActivity extends BaseActivity implements BaseView {
    /**
     * Request code passed when launching ChangePhoneActivity; onActivityResult compares against it
     * to pick out that screen's result from any other.
     */
    private static int REQUEST_CHANGE_PHONE = 20001;

    private RelativeLayout userInfoLayout;
    private CircleImageView headImageView;
    private TwoTextViewWithArrow changePwdItem, loginPhoneItem, thirdBindItem, cacheItem, versionItem, appLogItem;
    private TextView logoutButton;


    /**
     * Order matters: initViews must bind the row views before loadUserInfo writes into them, or
     * the setMessage calls would hit null fields.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        subscribeRxBus();
        loadUserInfo();
    }


    /**
     * Reads the user from UserStore on every call, so a later call from the bus handler shows
     * current data. With no stored user the activity finishes instead of showing empty rows.
     */
    private void loadUserInfo() {
        if (UserStore.loadUser() != null) {
            User user = UserStore.loadUser();
            String phone = user.getBinding_mobile();
            // Only numbers longer than six characters are masked, at indexes 3 to 6. Example:
            // "13812345678" becomes "138****5678", and a seven-character "1234567" becomes
            // "123****". A shorter non-empty number is shown as is, and an empty one shows "未绑定".
            if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
                // mask the 4th to 7th digits of the phone number
                StringBuilder phoneStringBuilder = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    char c = phone.charAt(i);
                    if (i >= 3 && i <= 6) {
                        phoneStringBuilder.append('*');
                    } else {
                        phoneStringBuilder.append(c);
                    }
                }
                loginPhoneItem.setMessage(phoneStringBuilder);
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    loginPhoneItem.setMessage(user.getBinding_mobile());
                } else {
                    loginPhoneItem.setMessage("未绑定");
                }
            }
            Glide.with(this).load(user.getHeadImage()).into(headImageView);

            // A failure reading the cache size is only printed, so the version row below is still
            // filled and the cache row keeps its previous text.
            try {
                String cacheSize = CacheUtils.getCacheSize(this);
                cacheItem.setMessage(cacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getVersionName yields an empty string when the package lookup fails, so the row is
            // blank rather than failing.
            versionItem.setMessage(getVersionName(this));
        } else {
            finish();
        }
    }


    private void initViews() {
        getCommonPperation().setToolbarTitle("设置");
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);

        headImageView = (CircleImageView) findViewById(R.id.img_user_head);
        changePwdItem = (TwoTextViewWithArrow) findViewById(R.id.rl_change_pwd);
        loginPhoneItem = (TwoTextViewWithArrow) findViewById(R.id.rl_login_phone);
        thirdBindItem = (TwoTextViewWithArrow) findViewById(R.id.rl_third_bind);
        cacheItem = (TwoTextViewWithArrow) findViewById(R.id.rl_clear_cache);
        versionItem = (TwoTextViewWithArrow) findViewById(R.id.rl_current_version);
        appLogItem = findViewById(R.id.rl_app_log);
        logoutButton = (TextView) findViewById(R.id.btn_login_out);


        changePwdItem.setOnClickListener(this);
        loginPhoneItem.setOnClickListener(this);
        thirdBindItem.setOnClickListener(this);
        cacheItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        appLogItem.setOnClickListener(this);
    }


    /**
     * Returns early when AppUtils.isDoubleClick reports the tap as a repeat, before any branch
     * below runs.
     */
    @Override public void onClick(View v_) {
        if (AppUtils.isDoubleClick(v_)) {
            return;
        }
        switch (v_.getId()) {
            case R.id.rl_clear_cache:
                CacheUtils.clearCache(this);
                toast("清除成功");
                // The row is set to a fixed "0K" after clearing instead of being measured again
                // with getCacheSize.
                cacheItem.setMessage("0K");
                break;
            case R.id.rl_change_pwd:
                getCommonPperation().startActivity(ChangePwdActivity.class);
                break;
            case R.id.rl_login_phone:
                getCommonPperation().startActivityForResult(ChangePhoneActivity.class, REQUEST_CHANGE_PHONE);
                break;
            case R.id.rl_third_bind:
                getCommonPperation().startActivity(AccountThirdBindActivity.class);
                break;
            case R.id.rl_user_info:
                getCommonPperation().startActivity(AccountInfoActivity.class);
                break;
            case R.id.rl_current_version:
                Beta.checkUpgrade();
                break;
            case R.id.btn_login_out:
                // Logout does nothing without a stored user, because the steps below read the user
                // id from UserStore.
                if (UserStore.loadUser() == null) {
                    return;
                }

                clearCache();
                // The IM logout reads the user id from UserStore, so it has to run before
                // UserStore.clearUser below.
                IMClientManager.getInstance().logout(UserStore.loadUser().getUser_id());
                UserStore.clearUser();
                // Integer 10022 is posted for other bus subscribers; downloads are then paused,
                // the login screen opened and this screen finished.
                RxBus.getInstance().post(Integer.valueOf(10022));

                DownloadHelper.pauseAllTasks();
                getCommonPperation().startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.rl_app_log:
                // The path list is cleared first, so each tap starts from an empty set instead of
                // adding to entries from earlier taps.
                LogPathManager.getInstance().getLogPaths().clear();
                if (K12App.isOpenLog) {
                    // The database directory is only offered when K12App.isOpenLog is set; it is
                    // the parent folder of the "k12" database file.
                    LogPathManager.getInstance().addLogPath("数据库", getDatabasePath("k12").getParentFile().getAbsolutePath());
                }
                LogPathManager.getInstance().addLogPath("xlog", StorageUtils.getLogDirPath());
                // Common device headers plus the stored user name and id are written as a warning
                // under the "deviceInfo" tag before the viewer opens.
                HashMap<String, String> headers = DeviceInfoUtils.getCommonHeaders();
                headers.put("username", AppPrefs.getUserName());
                headers.put("userid", AppPrefs.getUserId());
                Logger.logWarn("deviceInfo", headers.toString());
                startActivity(new Intent(this, LogActivity.class));
                break;
            default:
                break;
        }
    }


    @Override public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }


    /**
     * Required by BaseView; this screen sends no presenter requests, so there are no messages to
     * handle.
     */
    @Override public void handleMessage(Message2 msg) {

    }


    @Override protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Acts only on REQUEST_CHANGE_PHONE with RESULT_OK and applies the same masking as
     * loadUserInfo to the "mobile" extra. A short number is shown as passed, and there is no "未绑定"
     * fallback here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_PHONE && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
                StringBuilder phoneStringBuilder = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    char c = phone.charAt(i);
                    if (i >= 3 && i <= 6) {
                        phoneStringBuilder.append('*');
                    } else {
                        phoneStringBuilder.append(c);
                    }
                }
                loginPhoneItem.setMessage(phoneStringBuilder);
            } else {
                loginPhoneItem.setMessage(data.getStringExtra("mobile"));
            }
        }
    }


    /**
     * Observes every object posted on the bus and delivers it on the main thread. The Disposable
     * is handed to addSubscrebe when the subscription starts.
     */
    @SuppressLint("CheckResult") private void subscribeRxBus() {
        RxBus.getInstance()
                .observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addSubscrebe)
                .subscribe(this::onBusEvent);
    }


    /**
     * Only the Integer 10024 is acted on, and it reloads all user info. Other integers and other
     * types are ignored.
     */
    private void onBusEvent(Object object) throws Exception {
        if (object instanceof Integer) {
            int code = (Integer) object;
            switch (code) {
                case 10024:
                    loadUserInfo();
                    break;
            }
        }
    }


    /**
     * 获取当前版本号。
     */
    public static String getVersionName(Context context) {
        // Stays empty and is returned as is when getPackageInfo throws NameNotFoundException.
        String versionName = "";
        try {
            // Context.getPackageName()即当前应用的包名
            String packageName = context.getPackageName();
            // 得到该应用的版本信息
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException metaInfoException) {
            metaInfoException.printStackTrace();
        }
        return versionName;
    }


    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_account_setting;
    }
}
