package com.syrenor.wbsssdk;

/**
 * This is base Callback
 *
 */
public interface BaseCallback {
}
