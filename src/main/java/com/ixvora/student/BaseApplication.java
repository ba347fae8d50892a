/*
 * Holds application-wide state for the Tinker application wrapper. onCreate stores the real
 * Application and this instance in static fields, so any code can reach the context, DAO session
 * and headers without passing references. dealWithException maps IxleriaException codes to string
 * resources and shows them through one reused, centred custom Toast. Subclasses supply the build
 * type, debug flag, environment and download root path, and fill the daoSession and headers fields
 * that this class only returns.
 */
package com.ixvora.student;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.downLoad.DownLoadManager;
import com.ixvora.student.greendao.DaoSession;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;

public abstract class BaseApplication extends DefaultApplicationLike {
    private static BaseApplication mInstance;
    /**
     * Set in onCreate; the toast methods and dealWithException(int) read it, so they can only run
     * after onCreate.
     */
    protected static Application mContext;
    /**
     * Never assigned in this class; getDaoSession returns null until a subclass sets it.
     */
    protected static DaoSession daoSession;

    /**
     * A single Toast reused across calls; its view is inflated from R.layout.toast only on first
     * use.
     */
    private static Toast toast;
    /**
     * Text last written into the reused toast; a matching message skips the text update and only
     * shows the toast again.
     */
    private static String oldMsg;
    private static long oneTime;
    private static long twoTime;
    protected HashMap<String, String> headers;


    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplication();
        mInstance = this;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static BaseApplication getBaseInstance() {
        return mInstance;
    }

    public static Application getBaseApplication() {
        return mContext;
    }

    public void registerDownLoadCallBack() {
        // Registers a DownloadErrorReporter with the DownLoadManager built on the application
        // context.
        DownLoadManager.getInstance(mContext).addListener(new DownloadErrorReporter());
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public static void dealWithException(IxleriaException e) {
        // Known codes show a fixed localized message. Code 0 prefers the message of the
        // exception's cause and falls back to getErrorMessage when reading the cause throws, for
        // example when there is no cause. Any other code shows getErrorMessage.
        if (e.getErrorCode() == 9706) {
            toast(R.string.error_password);
        } else if (e.getErrorCode() == 9724) {
            toast(R.string.error_code_timeout);
        } else if (e.getErrorCode() == 9802) {
            toast(R.string.error_sign);
        } else if (e.getErrorCode() == 9709) {
            toast(R.string.error_code);
        } else if (e.getErrorCode() == 9739) {
            toast(R.string.error_illegal_character);
        }else if (e.getErrorCode() == 9717) {
            toast(R.string.error_phone_no_exists);
        }else if (e.getErrorCode() == 9702) {
            toast(R.string.error_user_not_exists);
        }else if (e.getErrorCode() == 9764) {
            toast(R.string.error_phone_illegal);
        }else if (e.getErrorCode() == -1) {
            toast(R.string.error_system_error_1);
        }else if (e.getErrorCode() == 9775) {
            toast(R.string.nick_name_error);
        }else if (e.getErrorCode() == 9772) {
            toast(R.string.error_code_time);
        }else if (e.getErrorCode() == 9734) {
            toast(R.string.error_no_bind_phone);
        }else if (e.getErrorCode() == 9745) {
            toast(R.string.error_has_bind_phone);
        }else if (e.getErrorCode() == 0) {
            try {
                toast(e.getCause().getMessage());
            } catch (Exception e1) {
                toast(e.getErrorMessage());
            }
        }else {
            toast(e.getErrorMessage());
        }
    }

    public static void dealWithException(int code) {
        // Wraps a bare code in an IxleriaException that carries the generic system-error string,
        // so an unmapped code displays that text.
        dealWithException(new IxleriaException(code, BaseApplication.getBaseApplication().getString(R.string.error_system_error_0)));
    }

    public static void toast(final String msg) {
        // A null message is dropped silently.
        if (msg == null) {
            return;
        }

        // The first call builds the view, shows it and stamps oneTime; oldMsg is not set, so
        // repeating that first message takes the text-replacing branch below.
        if (toast == null) {
            toast = new Toast(mContext);
            View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast, null);
            TextView txt = (TextView) toastView.findViewById(R.id.txt);
            txt.setText(msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            toast.show();
            VdsAgent.showToast(toast);
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeated message is shown again without touching its text. A new message is
            // written into the txt view and shown, or skipped when the view has no txt child.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } else {
                oldMsg = msg;
                TextView txtt = (TextView) toast.getView().findViewById(R.id.txt);
                if (txtt != null) {
                    txtt.setText(msg);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        }
        oneTime = twoTime;
    }

    public static void toastWhenDebug(String msg) {
        if("product".equals("debug")) {
            toast(msg);
        }
    }
    public static void toast(@StringRes int stringResId) {
        // Resolves the text against the application context and reuses the same single Toast.
        toast(mContext.getString(stringResId));
    }

    public abstract String getBuildConfigType();

    public abstract boolean getBuildConfigDebug();

    public abstract int getBuildConfigEnv();

    public abstract String getDownLoadRootPath();
}
