/*
 * Application base that keeps a static reference to itself as a global Context, lazily holds a
 * list of activities, and can ask activities to close by sending a broadcast.
 */
package module.classroom.sxclive.base.mvp_no_dagger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.github.lorronix.apngview.imageloader.ApngImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;

public abstract class BaseApplication extends Application {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set only in onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    private static BaseApplication mApplication;
    /**
     * The field is public and is created only on the first getActivityList call, so reading it
     * directly may give null.
     */
    public LinkedList<BaseCommonActivity> mActivityList;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;

        // apng 初始化
        ApngImageLoader.getSharedLoader().init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
    }

    /**
     * 设置BaseUrl
     */
    protected abstract String getBaseUrl();

    /**
     * 向整个应用中全局提供Application
     */
    public static Context getContext() {
        return mApplication;
    }

    /**
     * 获取Activity列表
     */
    public LinkedList<BaseCommonActivity> getActivityList() {
        if (mActivityList == null) {
            mActivityList = new LinkedList<BaseCommonActivity>();
        }
        return mActivityList;
    }

    /**
     * 关闭全部activity
     */
    public static void killAll() {
        // killAll closes nothing itself. It sends a broadcast with this action and type "killAll",
        // and activities close only if a receiver registered for that action acts on it.
        Intent intent = new Intent("com.ttl.smt");
        intent.putExtra("type", "killAll");
        Context context = BaseApplication.getContext();
        context.sendBroadcast(intent);
    }
}
