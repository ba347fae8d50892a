package cn.galsalor.classinsdk.classroom.util;

import android.os.Build;

import cn.galsalor.logic.app.AppInfo;

public interface ClientConstants {
    /**
     * Built once, when the interface loads, so AppInfo must already be usable then.
     */
    String userAgent = "ClassIn/" + AppInfo.getInstance().getVersionName() + " Android/" + Build.VERSION.RELEASE;
}
