/*
 * Product types that can be downloaded, each with an int code. valueOf(int) maps 11 to
 * K12_LIVE_REPAY and every other code to null, so callers must handle null.
 */
package com.ixleria.downLoad;

import java.io.Serializable;

/**
 * 需要下载的产品类型
 */
public enum IxleriaDownLoadProductType implements Serializable {
    /**
     * K12直播课回放
     */
    K12_LIVE_REPAY(11);

    public int value;

    IxleriaDownLoadProductType(int value) {
        this.value = value;
    }

    public static IxleriaDownLoadProductType valueOf(int productId) {
        switch (productId) {
            case 11:
                return K12_LIVE_REPAY;
            default:
                return null;
        }
    }
}
