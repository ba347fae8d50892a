/*
 * Pairs an SDK conference member record with a request state and builds account strings of the
 * form id@code, where deviceTypeCode supplies the numeric code. setConferenceMemberInfo must run
 * before getAccountWithDevice can return more than an empty string, and it also pushes the
 * record's join state into a Counter. The static formatAccount uses the same code table.
 */
package com.selrolin.wrapper.apolloconf.core.bean;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECDeviceType;
import com.selrolin.util.LogFacade;

public class MemberInfoWrapper
{
    private static String TAG = "MemberInfoWrapper";
    private ECConferenceMemberInfo conferenceMemberInfo;

    public enum RequstFrameState{
        REQ_NONE, REQ_ING,REQ_OK, REQ_ERR
    }

    /**
     * Starts at REQ_NONE and moves only when a caller invokes setRequestState.
     */
    private RequstFrameState requestState = RequstFrameState.REQ_NONE;

    private Counter counter = new Counter();

    public ECConferenceMemberInfo getConferenceMemberInfo() {
        return conferenceMemberInfo;
    }

    public void setConferenceMemberInfo(final ECConferenceMemberInfo conferenceMemberInfo) {
        this.conferenceMemberInfo = conferenceMemberInfo;
        // Reads the join state from the record just stored, so a null argument throws
        // NullPointerException, though the field has already been set to null by then.
        this.counter.setCount(this.conferenceMemberInfo.getJoinState());
    }

    public RequstFrameState getRequestState() {
        return requestState;
    }

    public void setRequestState(RequstFrameState requestState) {
        this.requestState = requestState;
    }

    public String getAccountWithDevice(){
        if (null == this.conferenceMemberInfo) {
            LogFacade.warn(TAG, "mECConferenceMemberInfo is null");
            return "";
        }

        // Unknown devices get the bare account id, while any other type gets an @ suffix: id abc
        // on an IPHONE yields abc@2.
        if(this.conferenceMemberInfo.getProfile().getDeviceType() == ECDeviceType.UN_KNOW){
            return this.conferenceMemberInfo.getProfile().getAccountId();
        }else {
            ECDeviceType type = this.conferenceMemberInfo.getProfile().getDeviceType();
            return this.conferenceMemberInfo.getProfile().getAccountId() + "@" + deviceTypeCode(type);
        }
    }

    @Override
    public String toString() {
        return "MemberInfoWrapper{" +
                "mECConferenceMemberInfo=" + conferenceMemberInfo +
                ", mRequstFrameState=" + requestState +
                '}';
    }

    /**
     * A type with no matching case keeps the starting code 0, and a null type throws
     * NullPointerException at the switch.
     */
    private static int deviceTypeCode(ECDeviceType type){
        int code = 0;
        switch (type){
            case PC:
                code = 20;
                break;
            case ANDROID_PHONE:
                code = 1;
                break;
            case ANDROID_PAD:
                code = 11;
                break;
            case IPHONE:
                code = 2;
                break;
            case IPAD:
                code = 10;
                break;
            case MAC:
                code = 22;
                break;
            case UN_KNOW:
                code = 0;
                break;
            case ANDROID_LANDLINE:
                code = 30;
                break;
            case ANDROID_TV:
                code = 31;
                break;
            case WE_CHAT:
                code = 51;
                break;
            case WEB:
                code = 21;
                break;
        }

        return code;
    }

    /**
     * Unlike getAccountWithDevice, this appends the code even for UN_KNOW devices, so an unknown
     * device yields id@0 when appendDeviceCode is true.
     */
    public static String formatAccount(ECAccountInfo accountInfo, boolean appendDeviceCode){
        if(!appendDeviceCode){
            return accountInfo.getAccountId();
        }else {
            ECDeviceType type = accountInfo.getDeviceType();
            return accountInfo.getAccountId() + "@" + deviceTypeCode(type);
        }
    }
}
