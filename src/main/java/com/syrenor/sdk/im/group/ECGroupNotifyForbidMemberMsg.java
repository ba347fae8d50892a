/*
 * Group notice of type FORBID_SPEAK that holds a GroupNoticeInfo set through setForbidInfo; its
 * parcel handling is inherited unchanged from the base class.
 */
package com.syrenor.sdk.im.group;

import android.annotation.SuppressLint;

import com.syrenor.sdk.core.GroupNoticeInfo;

@SuppressLint("ParcelCreator")
public class ECGroupNotifyForbidMemberMsg extends ECGroupNoticeMessage {


    public void setForbidInfo(GroupNoticeInfo forbidInfo) {
        this.forbidInfo = forbidInfo;
    }

    GroupNoticeInfo forbidInfo;

    public ECGroupNotifyForbidMemberMsg() {
        super(ECGroupMessageType.FORBID_SPEAK);
    }


}
