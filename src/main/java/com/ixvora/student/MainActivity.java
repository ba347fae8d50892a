/*
 * Hosts the four main tabs in a pager and connects them to presenters, the connectivity receiver
 * and the RxBus event stream. onCreate runs in a fixed order: migrate old saved data if present,
 * build views and fragments, set up tabs, create presenters, and only then register for
 * connectivity and events, so callbacks that use presenters find them ready. Promotions arrive as
 * message 4372 and are shown in a dialog. For a logged-in user, a promotion is held in
 * pendingResponse while the static locationCheckActive flag is set, and it is released by
 * checkLocation or by RxBus event 4.
 */
package com.ixvora.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.db.DbHelper;
import com.ixvora.student.event.ErrorView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.SeleLocationActivity;
import com.ixvora.student.home.TitledPagerAdapter;
import com.ixvora.student.home.course.CourseFragment;
import com.ixvora.student.home.im.IMFragment;
import com.ixvora.student.home.mine.MyFragment;
import com.ixvora.student.home.study.StudyFragment;
import com.ixvora.student.model.ActivityResponse;
import com.ixvora.student.model.AdModel;
import com.ixvora.student.model.User;
import com.ixvora.student.olddata.OldDataUpgrade;
import com.ixvora.student.olddata.OldSharedPreferences;
import com.ixvora.student.player.LivePlayerPreImpl;
import com.ixvora.student.player.progress.DurationRecord;
import com.ixvora.student.player.progress.DurationRecordManager;
import com.ixvora.student.utils.ActivityUtils;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DateFormats;
import com.ixvora.student.utils.GradeCodeMapper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;
import com.ixvora.student.view.CustomViewPager;
import com.ixvora.student.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.IMClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主框架—Main
 */
public class MainActivity extends BaseActivity implements ConnectivityReceiver.NetworkListener,
        ErrorView {

    /**
     * Static, so the deferral state is shared by every MainActivity instance. It starts true,
     * which holds back the first promotion for a logged-in user until a location check ends.
     */
    public static boolean locationCheckActive = true;
    public static boolean hasPendingResponse = false;

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ConnectivityReceiver connectivityReceiver;
    private long lastBackPressTime;
    private com.ixvora.student.home.course.CoursePresenter coursePresenter;
    private com.ixvora.student.user.account.AccountPresenter accountPresenter;
    private com.ixvora.student.cache.CachePresenter cachePresenter;
    private DataPresenter imPresenter;
    private boolean needRefresh = true;
    private com.ixvora.student.home.ActivityDialog activityDialog;
    private com.ixvora.student.player.PlayerPresenter playerPresenter;

    /**
     * Holds the latest deferred promotion; a later deferral overwrites it, so only the last one
     * gets shown.
     */
    private ActivityResponse pendingResponse;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("@@@", "onCreate() called");
        // Old data is migrated before any view or presenter exists, whenever the old preferences
        // still hold user data.
        if (!TextUtils.isEmpty(OldSharedPreferences.getInstance().getUserData())) {
            Logger.logError("@@@ MainActivity", "onCreate-升级老数据");
            OldDataUpgrade.getInstance().doUpgrade();
        }
        initViews();
        initFragments(savedInstanceState);
        initTabTitles();
        setupTabs();
        // Presenters must exist before the receiver registers, because the sticky connectivity
        // broadcast is delivered right after registration and onWifiConnected uses cachePresenter.
        initPresenters();
        initConnectivity();
        subscribeEvents();
        K12App.getBaseInstance().registerDownLoadCallBack();
        loadIMData();
        subscribeProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the current page's fragment as visible again on every resume. A null entry is
        // possible when a fragment was not found after recreation.
        if (viewPager != null && fragments != null) {
            int currentItem = viewPager.getCurrentItem();
            if (fragments.get(currentItem) != null) {
                fragments.get(currentItem).setUserVisibleHint(true);
            }
        }

        // User info is reloaded only when a user is logged in and needRefresh is still true.
        // Message 21 clears the flag and event 10022 sets it again.
        if (UserStore.hasUser() && needRefresh) {
            accountPresenter.loadUserInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When ActivityUtils reports a restart is needed, this activity is launched again with
        // CLEAR_TOP, which closes the activities above it in the task.
        if (ActivityUtils.needsRestart(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initFragments(Bundle savedInstanceState) {
        fragments.clear();
        CourseFragment courseFragment;
        StudyFragment studyFragment;
        IMFragment imFragment;
        MyFragment myFragment;

        // A fresh start creates new fragments. After recreation, the fragment manager has already
        // restored them, so they are looked up by tags equal to their simple class names, and any
        // lookup that misses adds null to the list.
        if (null == savedInstanceState) {
            courseFragment = CourseFragment.newInstance();
            studyFragment = StudyFragment.newInstance();
            imFragment = IMFragment.newInstance();
            myFragment = MyFragment.newInstance();
        } else {
            courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getSimpleName());
            studyFragment = (StudyFragment) getSupportFragmentManager().findFragmentByTag(StudyFragment.class.getSimpleName());
            imFragment = (IMFragment) getSupportFragmentManager().findFragmentByTag(IMFragment.class.getSimpleName());
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        }

        // The list order fixes the tab positions 0 to 3 that setupTabs, onTabSelected, selectTab
        // and setMessageBadge rely on; the titles are added in the same order.
        fragments.add(courseFragment);
        fragments.add(studyFragment);
        fragments.add(imFragment);
        fragments.add(myFragment);
    }

    private void initTabTitles() {
        tabTitles.add(getString(R.string.select_course));
        tabTitles.add(getString(R.string.study));
        tabTitles.add(getString(R.string.message));
        tabTitles.add(getString(R.string.mine));
    }

    private void initPresenters() {
        coursePresenter = new com.ixvora.student.home.course.CoursePresenter2();
        coursePresenter.attachView(this);

        cachePresenter = new com.ixvora.student.cache.CachePresenter2();
        cachePresenter.attachView(this);

        imPresenter = new CountryPresenter();
        imPresenter.attachView(this);

        accountPresenter = new com.ixvora.student.user.account.AccountPresenterImpl();
        accountPresenter.attachView(this);

        playerPresenter = new LivePlayerPreImpl();
        playerPresenter.attachView(this);
    }

    private void initConnectivity() {
        connectivityReceiver = new ConnectivityReceiver(this);
        connectivityReceiver.setListener(this);
        connectivityReceiver.register(this);
    }

    private void loadIMData() {
        imPresenter.loadData();
    }

    private void subscribeProgress() {
        // Runs only if the network is up and a user is logged in when the activity is created.
        // produce reads the stored duration records for the current user id, and consume hands
        // them to playerPresenter.saveDurations.
        if (AppUtils.isNetworkConnected() && UserStore.hasUser()) {
            ValueSource<List<DurationRecord>> valueSource = new ValueSource<List<DurationRecord>>() {

                @Override
                public List<DurationRecord> produce() {
                    return DurationRecordManager.getInstance().getRecordListByUserId(AppPrefs.getUserId());
                }

                @Override
                public void consume(List<DurationRecord> durationRecords) {
                    playerPresenter.saveDurations(durationRecords);
                }
            };

            addSubscrebe(RxTasks.bindValue(valueSource));
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Only intents whose action_type is "js" switch tabs: to main_tab_index, or to tab 0 when
        // that extra is missing.
        String stringExtra = intent.getStringExtra("action_type");
        if ("js".equals(stringExtra)) {
            int index = intent.getIntExtra("main_tab_index", 0);
            viewPager.setCurrentItem(index);
        }
    }

    private void setupTabs() {
        TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With four fragments the limit is 3, so every page stays loaded while tabs change.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScanScroll(false);
        // A logged-in user lands on tab 1 and anyone else on tab 0, both without animation.
        if (UserStore.hasUser()) {
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Custom views are set by index, and requireNonNull makes a missing tab fail here at once
        // rather than later.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(R.layout.layout_main_tab_select_course);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(R.layout.layout_main_tab_study);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setCustomView(R.layout.layout_main_tab_message);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setCustomView(R.layout.layout_main_tab_mine);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 3 switches the status bar to light text; the other tabs use dark text with
                // 0.2 as the second argument. The pager then jumps to the chosen tab without
                // animation.
                if (tab.getPosition() == 3) {
                    mImmersionBar.statusBarDarkFont(false).takeAction();
                } else {
                    mImmersionBar.statusBarDarkFont(true, 0.2f).takeAction();
                }
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void selectTab(int position) {
        int currentItem = viewPager.getCurrentItem();

        // Requests are ignored while tab 3 is showing; otherwise the pager moves with its default
        // animation.
        if (currentItem == 3) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    public void checkLocation() {
        User user = UserStore.loadUser();
        // The location screen opens when DateFormats.isStale is true for the time stored under the
        // user id (now, if nothing is stored) and the user's city or province name is empty.
        // Otherwise the check ends and any deferred promotion is shown.
        if (DateFormats.isStale(
                AppPrefs.readLong(AppPrefs.getUserId(), System.currentTimeMillis()))
                && (TextUtils.isEmpty(user.getCity_name())
                || TextUtils.isEmpty(user.getProvince_name()))) {
            locationCheckActive = true;
            SeleLocationActivity.start(this);
        } else {
            locationCheckActive = false;
            if (hasPendingResponse && pendingResponse != null) {
                hasPendingResponse = false;
                showOrDeferActivity(pendingResponse);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.closeLogger();
        if (activityDialog != null && activityDialog.isShowing()) {
            activityDialog.dismiss();
        }
        // The receiver was registered against this activity in onCreate, so it is unregistered
        // here. Presenters are detached and nulled, so refreshCourses skips the course presenter
        // from then on.
        if (connectivityReceiver != null) {
            connectivityReceiver.unregister(this);

        }

        if (coursePresenter != null) {
            coursePresenter.detachView();
            coursePresenter = null;
        }

        if (accountPresenter != null) {
            accountPresenter.detachView();
            accountPresenter = null;
        }

        if (cachePresenter != null) {
            cachePresenter.detachView();
            cachePresenter = null;
        }
        if (imPresenter != null) {
            imPresenter.detachView();
            imPresenter = null;
        }

    }

    @Override
    public void onMobileConnected() {
        Logger.logDebug("Ex---", "切换到4G网络");

    }

    @Override
    public void onDisconnected() {
        Logger.logDebug("Ex---", "无网络");
    }

    @Override
    public void onWifiConnected() {
        Logger.logDebug("Ex---", "切换到WIFI网络");
        // Only Wi-Fi triggers work: each Wi-Fi broadcast starts the cache presenter, while mobile
        // and disconnect events are only logged.
        cachePresenter.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms finishes the activity. For example, a press at
            // 10,000 ms after one at 0 only shows the hint and records 10,000, and a press at
            // 11,500 then finishes. The key is consumed either way.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                toast(getString(R.string.logout_confirm_hint));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from a double back press, also disconnects the IM
        // client.
        IMClientManager.getInstance().disconnect();
    }

    @Override
    public void toast(String message) {
        K12App.toast(message);
    }

    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 4372:

                handleActivityResponse((ActivityResponse) msg.obj);

                break;
            case 21:

                // The saved user's grade is parsed as an integer, mapped through GradeCodeMapper
                // and stored, then the grade name is stored. Any exception, such as a non-numeric
                // grade, is swallowed and skips the rest of the try; needRefresh stays false and
                // 10026 is still posted.
                User user = UserStore.loadUser();
                needRefresh = false;
                try {
                    AppPrefs.setUserGrade(GradeCodeMapper.getInstance().getGrade(Integer.parseInt(user.getGrade())));
                    AppPrefs.setUserGradeName(user.getGrade_name());
                } catch (Exception exception) {
                    // 防止转换的时候出错
                }

                RxBus.getInstance().post(10026);

                break;
        }
    }

    public void showOrDeferActivity(ActivityResponse response) {
        // Defers only for a logged-in user while the location check is active. Otherwise the
        // pending flag is cleared and the dialog is shown at once.
        if (locationCheckActive && UserStore.hasUser()) {
            //需要注意: 仅对于已登录的用户才等待地址信息输入完成
            hasPendingResponse = true;
            pendingResponse = response;
        } else {
            hasPendingResponse = false;
            showActivityDialog(response);
        }
    }

    public void onLocationChecked() {
        locationCheckActive = false;
        // Replays the deferred promotion through showOrDeferActivity; because locationCheckActive
        // is now false, it goes straight to the dialog.
        if (hasPendingResponse && pendingResponse != null) {
            hasPendingResponse = false;
            showOrDeferActivity(pendingResponse);
        }
    }

    private void handleActivityResponse(ActivityResponse response) {
        if (response == null) {
            return;
        }
        if (response.getObj() == null) {
            return;
        }
        // Status 0 needs nothing, status 1 is shown only the first time its ad id is seen, status
        // 2 is shown every time, and any other status is ignored.
        if (response.getObj().getStatus() == 0) {
            //本地无需额外操作
            return;
        }
        if (1 == response.getObj().getStatus()) {
            if (saveAdIfNew(response)) {
                showOrDeferActivity(response);
            }
        } else if (2 == response.getObj().getStatus()) {
            showOrDeferActivity(response);
        }
    }

    private boolean saveAdIfNew(ActivityResponse activityResponse) {
        // Scans every stored AdModel for the ad id. With stored ids 5 and 7, id 7 returns false,
        // while id 9 is inserted with its status and returns true. The row persists, so a status-1
        // promotion appears only once while that row remains.
        List<AdModel> adModels = DbHelper.getDaoSession().getAdModelDao().queryBuilder().list();

        for (AdModel model : adModels) {
            if (model.getAdId() == activityResponse.getObj().getAdId()) {
                return false;
            }
        }

        AdModel adModel = new AdModel();
        adModel.setAdId(activityResponse.getObj().getAdId());
        adModel.setStatus(activityResponse.getObj().getStatus());
        DbHelper.getDaoSession().getAdModelDao().insert(adModel);
        return true;
    }

    public void setMessageBadge(int badgeVisibility) {
        // Toggles the have_message view inside tab 2's custom view, which relies on setupTabs
        // having set that view.
        View view = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.have_message);
        view.setVisibility(badgeVisibility);
    }

    public Context getActivityContext() {
        return MainActivity.this;
    }

    private void showActivityDialog(ActivityResponse response) {
        if (activityDialog == null) {
            activityDialog = new com.ixvora.student.home.ActivityDialog(this);
        }
        // One dialog is reused for all promotions: its URLs are replaced and the image click
        // listener is reattached each time with the current response.
        activityDialog.setTargetUrl(response.getObj().getActivityUrl());
        activityDialog.setImageUrl(response.getObj().getActivityImgUrl());
        activityDialog.show();
        activityDialog.getActivityImage().setOnClickListener(view -> onActivityDialogClick(response, view));
    }

    private void onActivityDialogClick(ActivityResponse response, View view) {
        activityDialog.dismiss();
        // The dialog is always dismissed, but the ad click is reported and the web page opened
        // only when the promotion has a non-empty URL.
        if (!TextUtils.isEmpty(response.getObj().getActivityUrl())) {
            coursePresenter.submitAdvert(String.valueOf(response.getObj().getAdId()));
            WebViewActivity.startWebView(getActivityContext(), response.getObj().getActivityUrl(), true, true);
        }
    }

    @Override
    public void onError(Exception error) {
    }

    public void refreshCourses() {
        if (coursePresenter != null) {
            coursePresenter.loadActivity();
        }
    }

    private void subscribeEvents() {
        // Every RxBus post is observed on the main thread; handleEvent acts only on the Integer
        // values 4 and 10022 and ignores everything else.
        addSubscrebe(RxBus.getInstance()
                .observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent));
    }

    private void handleEvent(Object event) throws Exception {
        if (event instanceof Integer) {
            switch ((int) event) {
                case 4:
                    onLocationChecked();
                    break;
                case 10022:
                    needRefresh = true;
                    break;
                default:
                    break;
            }
        }
    }
}
