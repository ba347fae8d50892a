/*
 * Subclass adding no fields; its implicit constructor leaves the message type null.
 */
package com.syrenor.sdk.im.group;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ECGroupNotifyMsgHasBlackWordMsg extends ECGroupNoticeMessage {
}
