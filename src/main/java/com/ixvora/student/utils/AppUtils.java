/*
 * Static helpers shared across the app: network state from the application's ConnectivityManager,
 * tap guards, dp and screen sizes, keyboard show and hide on the focused view, Java serialization
 * to and from byte arrays, URLs and routes that carry the stored session id, and launches of the
 * image pager, the customer-service chat and WeChat. The tap guards keep their last tap in static
 * fields shared by every caller, so each call changes what the next call compares against.
 */
package com.ixvora.student.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.model.User;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Milliseconds, shared by isFastClick and isDoubleClick.
     */
    private static final int FAST_CLICK_INTERVAL = 500;
    /**
     * Only isFastClick reads and writes this. Starting at 0 makes the very first tap never count
     * as fast.
     */
    private static long lastClickTime;
    /**
     * This and lastViewId belong to isDoubleClick alone, so the two guards never affect each
     * other.
     */
    private static long lastViewClickTime;
    private static int lastViewId;
    /** Free space kept back when deciding whether a download still fits. */
    private static final long STORAGE_RESERVE_BYTES = 100L * 1024 * 1024;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The production build (environment 3) talks to the real servers and logs less. */
    public static boolean isProductEnv() {
        return BaseApplication.getBaseInstance().getBuildConfigEnv() == 3;
    }

    public static String getCurrentProcessName(Context context) {
        // The running-process list is searched for this pid because the app can run in more than
        // one process.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Fallback when the manager or its list is missing or has no entry for this pid. The
        // package name is also the main process's name.
        return context.getPackageName();
    }

    /** Nothing to do: hidden-API warnings only appear on debug builds of the platform. */
    public static void disableHiddenApiWarning() {
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Uses the application context, so callers need no Context. A missing manager gives null, and
     * then both checks above report false.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getBaseApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True for a second tap within half a second of the previous one, anywhere. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: taps at 1000 and 1400 ms give 400 < 500, so the second tap is fast. The time is
        // stored even for a fast tap, so taps every 400 ms keep reporting fast.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** True for a second tap on the same view within half a second. */
    public static boolean isDoubleClick(View view) {
        long now = System.currentTimeMillis();
        // A null view never counts as a repeat, and it resets the stored id to 0.
        boolean sameView = view != null && view.getId() == lastViewId;
        boolean doubleClick = sameView && now - lastViewClickTime < FAST_CLICK_INTERVAL;
        lastViewClickTime = now;
        lastViewId = view == null ? 0 : view.getId();
        return doubleClick;
    }

    public static boolean isIndexOutOfRange(List<?> list, int position) {
        // A null list counts as out of range for any position, so callers need no separate null
        // check.
        return list == null || position < 0 || position >= list.size();
    }

    /** True when size bytes would not fit in availableBytes with the reserve kept free. */
    public static boolean isMemoryLow(long size, long availableBytes) {
        // Example: with 150 MB available, a 60 MB download leaves 90 MB, which is below the 100 MB
        // reserve, so this returns true.
        return availableBytes - size < STORAGE_RESERVE_BYTES;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates. At density 3, 1.5 dp is 4.5 px and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && focus != null) {
            // The focused view's window token is needed, so with no focus nothing is hidden.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && focus != null) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static byte[] serialize(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the ObjectOutputStream's buffer. Without it, toByteArray could miss
            // the end of the object.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a field that cannot be serialized, gives null instead of an
            // exception.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The unchecked cast is erased. A wrong T fails with ClassCastException where the
            // caller assigns the result, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The query that signs the user in on the web before url opens: the session and the target. */
    public static String buildSignedUrl(String url) {
        // Both values are URI-encoded, so a url with its own "&" or "?" stays one parameter.
        return "sid=" + android.net.Uri.encode(String.valueOf(AppPrefs.getSid())) + "&url=" + android.net.Uri.encode(url);
    }

    public static String getFlutterRoute(String page) {
        // Example: page "course", sid "abc" and environment 3 give "course?sid=abc&env=3". Neither
        // value is encoded.
        return page + "?sid=" + AppPrefs.getSid() + "&env=" + BaseApplication.getBaseInstance().getBuildConfigEnv();
    }

    public static void startImagePager(Context context, List<String> urls, int position) {
        Intent intent = new Intent().setClassName(context, "com.ixvora.student.previewimage.ImagePagerActivity");
        // The list is copied into an ArrayList because putExtra takes an ArrayList here. A null
        // urls list throws at this copy.
        intent.putExtra("image_urls", new ArrayList<>(urls));
        intent.putExtra("image_index", position);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the customer-service chat as the stored user, or as a guest. */
    public static void startSobotChatDefault(String skillSetId) {
        startSobotChat2(skillSetId, 0);
    }

    public static void startSobotChat2(String skillSetId, int initModeType) {
        Information information = new Information();
        information.setAppkey("YOUR_SOBOT_APP_KEY");
        information.setSkillSetId(skillSetId);
        information.setInitModeType(initModeType);
        User user = UserStore.loadUser();
        // With no stored user, the chat opens without uid, name or phone.
        if (user != null) {
            information.setUid(user.getUser_id());
            information.setUname(user.getNick_name());
            information.setRealname(user.getReal_name());
            information.setTel(user.getBinding_mobile());
        }
        SobotApi.startSobotChat(BaseApplication.getBaseApplication(), information);
    }

    /** Whether the WeChat client is installed on this device. */
    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. That
            // exception is the "not installed" signal.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens WeChat; does nothing when it is not installed. */
    public static void openWeChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            // The launch starts another app's task, so the flag is added whatever kind of context
            // is passed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
