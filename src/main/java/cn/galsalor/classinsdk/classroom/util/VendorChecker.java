/*
 * Tells whether a brand name, once lowercased, exactly equals one of three fixed lowercase
 * entries. Case differences are ignored but extra spaces or suffixes are not, and a null name
 * throws NullPointerException.
 */
package cn.galsalor.classinsdk.classroom.util;

import java.util.Arrays;

/**
 * 厂商检查
 *
 */

public class VendorChecker {

    private static final String []vendors = {"xiaomi", "oneplus","samsung"};
    private static boolean containsVendor(String[] list, final String vendor)
    {
        return Arrays.asList(list).contains(vendor.toLowerCase());
    }
    /**
     * 检查厂商是否属于指定的列表
     */
    public static boolean isSpecialVendor(String vendor)
    {
        return containsVendor(vendors, vendor);
    }
}
