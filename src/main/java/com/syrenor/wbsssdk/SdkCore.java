package com.syrenor.wbsssdk;

/**
 * Core marker interface of the sdk, held by SdkContext
 */
public interface SdkCore {

}
