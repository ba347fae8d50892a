/*
 * Receiver for incoming IM traffic: single and batched messages, sync progress and completion,
 * message notifications, saved messages and group notices. It also holds an unread count that
 * callers read and write through getUnreadCount and setUnreadCount.
 */
package com.syrenor.sdk;

import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface ECMessageListener {

    /**
     * 未读消息数
     */
    int getUnreadCount();

    /**
     * 设置未读消息数
     *
     * @param number
     */
    void setUnreadCount(int number);

    /**
     * 接收IM消息后回调此方法.
     */

    void onMessage(ECMessage data);

    void onMessages(List<ECMessage> data);

    /**
     * 旧版事件回调
     *
     * @param id
     * @param eventCode
     */
    @Deprecated
    void onLegacyEvent(String id, int eventCode);

    /**
     * 同步完成
     */
    void onSyncComplete();

    /**
     * 同步进度
     *
     * @param left
     */
    void onSyncProgress(int left);

    /**
     * 消息通知回调
     *
     * @param notify
     */
    void onMessageNotify(ECMessageNotify notify);

    void onMessageSaved(ECMessage message);

    void onGroupNotice(ECGroupNoticeMessage notice);
}
