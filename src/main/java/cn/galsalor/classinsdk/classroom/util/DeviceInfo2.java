package cn.galsalor.classinsdk.classroom.util;

import android.os.Build;

/**
 * The brand check runs once, when this class is first loaded.
 */
public class DeviceInfo2 {
    /**
     * True, if the device brand is accepted by {@link VendorChecker#isSpecialVendor}
     */
    public static final boolean brandMatched = VendorChecker.isSpecialVendor(Build.BRAND); // cached
}
