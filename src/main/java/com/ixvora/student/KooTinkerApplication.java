/*
 * Bootstraps Tinker hot patching. The loader starts this application with all patch types enabled
 * and hands its lifecycle to K12App, which is named by a full class-name string.
 */
package com.ixvora.student;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Description: Application  用于开启 Tinker 热更新的引导,注意将全包名填在框中,不能用变量代替
 */

public class KooTinkerApplication extends TinkerApplication {
    public KooTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.ixvora.student.K12App",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
