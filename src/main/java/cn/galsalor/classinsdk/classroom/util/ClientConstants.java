package cn.galsalor.classinsdk.classroom.util;

import android.os.Build;

import cn.galsalor.logic.SdkInfo;

public interface ClientConstants {
    /**
     * Built once, when the interface loads, so SdkInfo must already be usable then.
     */
    String USER_AGENT = "ClassIn/" + SdkInfo.INSTANCE.getVersion() + " Android/" + Build.VERSION.RELEASE;
}
