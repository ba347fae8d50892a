/*
 * Acts as the application delegate that Tinker's loader creates, and sets up logging, crash
 * reporting, networking, storage, database, web, chat and analytics SDKs when a process starts.
 * onCreate first reads the current process name. Logging and the network, download, media-loader,
 * Weex, X5 and debug-database steps run only in the main process. The database, customer-service,
 * IM, analytics, crash-recovery and Flutter steps run in every process. The network and download
 * libraries share one header map kept in the inherited headers field, and the DAO session is
 * published in the inherited daoSession field.
 */
package com.ixvora.student;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.galsalor.classinsdk.loader.ClassInMediaLoader;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ixvora.student.db.DbHelper;
import com.ixvora.student.lifecycle.ActivityLifecycleLogger;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.StoragePaths;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.upgrade.BuglyInitializer;
import com.ixvora.student.weex.adapter.HttpAdapter;
import com.ixvora.student.weex.adapter.ImageLoaderAdapter;
import com.ixvora.student.weex.module.Camera;
import com.ixvora.student.weex.module.CommonModule;
import com.ixvora.student.weex.module.Communication;
import com.ixvora.student.weex.module.Image;
import com.ixvora.student.weex.module.Transfer;
import com.sobot.chat.SobotApi;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.mars.xlog.Klog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zxy.recovery.core.Recovery;

import io.flutter.facade.Flutter;
import io.rong.imkit.IMClientManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.ixleria.lib.net.NetworkManager;

public class K12App extends BaseApplication {


    /**
     * The parameter types match the ones Tinker's loader passes by reflection when it builds the
     * delegate class named in KooTinkerApplication, so changing them would stop the loader from
     * constructing this class.
     */
    public K12App(Application application, int buildConfigEnv, boolean buildConfigDebug, long buildConfigTimestamp, long buildConfigReleaseTimestamp, Intent resultIntent) {
        super(application, buildConfigEnv, buildConfigDebug, buildConfigTimestamp, buildConfigReleaseTimestamp, resultIntent);
    }

    /**
     * Compared with the running process name to decide which setup steps run, and equal to the
     * application id in BuildConfig.
     */
    public static final String PROCESS_MAIN = "com.ixvora.student";

    // 是否开启日志
    public static boolean isOpenLog = false;

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time any
        // SDK setup starts.
        MultiDex.install(base);
        BuglyInitializer.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Android creates the Application once per process, so this name decides whether the
        // main-only block below runs in this process.
        String processName = AppUtils.getCurrentProcessName(mContext);
        AppUtils.disableHiddenApiWarning();

        initXlog(processName);
        initBugly();

        if (processName.equals(PROCESS_MAIN)) {

            initWithHeaderMap();
            initDownLoadPath();
            ClassInMediaLoader.getInstance().init(new GlideMediaLoader());
            initWeex();
            initReaderView();
            initDebugDB();
        }
        // From here on the steps run in every process, background ones included, so the database,
        // IM and analytics SDKs are initialised in each of them.
        initDB();
        initSobot();
        initIM();
        initgrowingIO();
        getBaseApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
        initUMENG();
        initRecovery();
        Flutter.startInitialization(mContext);
    }

    private void initWithHeaderMap() {

        // The same header map goes to both libraries, so requests from each carry the same common
        // headers.
        headers = DeviceInfoUtils.getCommonHeaders();
        initNetLib(headers);
        initDownloadLib(headers);
    }

    private void initBugly() {

        BuglyInitializer.initBugly(getBaseApplication());
    }

    private void initDebugDB() {

        if (!AppUtils.isProductEnv()) {
            com.amitshekhar.DebugDB.getAddressLog();
        }
    }

    private void initUMENG() {

        UMConfigure.init(getBaseApplication(), UMConfigure.DEVICE_TYPE_PHONE, null);//友盟统计
        MobclickAgent.setScenarioType(getBaseApplication(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initIM() {

        IMClientManager.getInstance().init(BaseApplication.getBaseApplication(), ServerConfig.getInstance().getKey());
    }

    private void initWeex() {

        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageLoaderAdapter())
                .setHttpAdapter(new HttpAdapter()).build();

        WXSDKEngine.initialize(mContext, config);
        // All registrations share one try block. If one throws WXException, the modules after it
        // are not registered and the error is only printed.
        try {
            WXSDKEngine.registerModule("commonModule", CommonModule.class);
            WXSDKEngine.registerModule("nat/media/image", Image.class);
            WXSDKEngine.registerModule("nat/transfer", Transfer.class);
            WXSDKEngine.registerModule("nat/camera", Camera.class);
            WXSDKEngine.registerModule("nat/communication", Communication.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private void initSobot() {

        // Starts with a random 32-character id, a 36-character UUID minus its four hyphens. It is
        // replaced by the saved user's id when a user is stored and that id is non-empty, so with
        // no saved user every start gets a new random id.
        String uid = UUID.randomUUID().toString().replace("-","");
        if (UserStore.loadUser() != null){
            uid = UserStore.loadUser().getUser_id();
            if (TextUtils.isEmpty(uid)){
                uid =UUID.randomUUID().toString().replace("-","");
            }
        }

        SobotApi.initSobotSDK(BaseApplication.getBaseApplication(), "YOUR_SOBOT_APP_KEY", uid);
    }

    private void initXlog(String processName) {
        if (!processName.equals(PROCESS_MAIN)) {
            return;
        }

        int level;
        if (AppUtils.isProductEnv()) {
            // Product environments get level 2 and every other environment gets level 1; the value
            // goes straight to Klog's builder.
            level = 2;
        } else {
            level = 1;
        }

        Klog.getBuilder().level(level)
                .logDir(StorageUtils.getLogDirPath())
                .setContext(mContext).namePrefix("k12").build();
    }

    private void initDownLoadPath() {
        // The root path is chosen only once: when nothing is saved, the first listed video
        // directory is stored, and later runs keep that stored path. If no directory is listed,
        // nothing is stored.
        if (AppPrefs.getDownloadRootPath() == null) {
            List<String> videoDirs = StoragePaths.listVideoDirs(BaseApplication.getBaseApplication());
            if (videoDirs != null && videoDirs.size() > 0) {
                AppPrefs.setDownloadRootPath(videoDirs.get(0));
            }
        }
        // Called on every start with whatever root path is stored, including one kept from an
        // earlier run.
        StorageUtils.createNoMediaDir(AppPrefs.getDownloadRootPath());
    }

    private void initNetLib(HashMap<String, String> headers) {

        // DNS support is switched on only in the product environment; the app id, secret and host
        // all come from ServerConfig.
        boolean isProduct = AppUtils.isProductEnv();
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).getBuilder()
                .setAppId(ServerConfig.getInstance().getAppId())
                .setSecurityKey(ServerConfig.getInstance().getSecret())
                .setBaseUrl(ServerConfig.getInstance().getHost())
                .setHeaders(headers)
                .setLogger(new HttpLogger())
                .setDnsEnabled(isProduct)
                .build();
    }

    private void initDB() {

        DbHelper.init(mContext);
        // The session is read after DbHelper.init, so the field holds the session that call set
        // up.
        daoSession = DbHelper.getDaoSession();
    }

    private void initDownloadLib(HashMap<String, String> headers) {

        DownloadHelper.initDownloader(mContext, null, headers);
    }

    @Override
    public boolean getBuildConfigDebug() {
        // These getters pass the generated BuildConfig values to the base class; in this build
        // they are false, 3 and "product".
        return BuildConfig.DEBUG;
    }

    @Override
    public int getBuildConfigEnv() {
        return BuildConfig.API_ENV;
    }

    @Override
    public String getBuildConfigType() {
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public String getDownLoadRootPath() {
        return AppPrefs.getDownloadRootPath();
    }

    private void initRecovery() {

        // Crash recovery is set up only when the environment is 0 or 1. It then reopens
        // MainActivity in the foreground and restores the activity stack, without a silent
        // restart.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() == 0 || BaseApplication.getBaseInstance().getBuildConfigEnv() == 1) {
            Recovery.getInstance()
                    .debug(true)
                    .recoverInBackground(false)
                    .mainPage(MainActivity.class)
                    .recoverEnabled(true)
                    .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                    .init(getBaseApplication());
        }

    }

    private void initReaderView() {
        // Both callback sets only log X5 start-up and download progress, and nothing waits on
        // them, so onCreate goes on while the engine loads.
        QbSdk.initX5Environment(BaseApplication.getBaseApplication(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Logger.logInfo("X5", "onCoreInitFinished: ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.logInfo("X5", "onViewInitFinished: " + b);
            }
        });

        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadFinish(int i) {
                Logger.logInfo("X5", "onDownloadFinish: " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Logger.logInfo("X5", "onInstallFinish: " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger.logInfo("X5", "onDownloadProgress: " + i);
            }
        });

    }

    private void initgrowingIO() {
        // Tracks all fragments and tags events with the channel from DeviceInfoUtils; this runs in
        // every process.
        GrowingIO.startWithConfiguration(getBaseApplication(), new Configuration()
                .trackAllFragments()
                .setChannel(DeviceInfoUtils.getChannel()));
    }

}
