/*
 * Turns stored push records into deliveries whenever the storage reports a change. Each pass reads
 * records from the current notify version up to the delivery's boundary and parses them. It routes
 * each one to the live listener callbacks, to a broadcast when there is no listener, or into a
 * batch of history messages sent as offline messages. After a successful pass it prunes storage,
 * marks the records as notified and advances the notify version. Static methods apply connector
 * updates, and the class also reports the unread count.
 */
package com.syrenor.sdk.core.filter;

import android.content.Intent;
import android.os.RemoteException;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.ApolloConstants;
import com.syrenor.sdk.core.MessageConverter;
import com.syrenor.sdk.core.NoticeEntry;
import com.syrenor.sdk.core.PushMessageParser;
import com.syrenor.sdk.core.MsgInfo;
import com.syrenor.sdk.core.VersionManager;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.Connector;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.ServiceCallback;
import com.syrenor.sdk.core.setup.NotifyConfig;
import com.syrenor.sdk.core.storage.MsgInfoStorage;
import com.syrenor.sdk.core.storage.ObservableStorage;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageNotifier implements ObservableStorage.ConfigListener, MessageNotifier.UnreadProvider {

	/**
	 * Built from the host package name when the class loads.
	 */
	public static final String receiveMsgPermission = CoreState.getPackageName() + ".permission.RECEIVE_MSG";

	protected MsgInfoStorage dataStore;
	/**
	 * Start version for storage queries; it persists between passes and can only move forward in
	 * notify mode.
	 */
	protected int notificationVersion;

	protected OfflineMessageDelivery delivery;
	private static final String logTag = Logger.getLogTag(OfflineMessageNotifier.class);

	public OfflineMessageNotifier(OfflineMessageDelivery delivery) {
		this.delivery = delivery;
	}

	public void attachStore(MsgInfoStorage msgStore) {
		this.dataStore = msgStore;
		MessageNotifier.setUnreadProvider(this);
	}

	protected int getNotifyVersion() {
		Logger.d(logTag,"getNotifyVer = "+VersionManager.getInstance().getCurVersion());
		return VersionManager.getInstance().getCurVersion();
	}

	protected int getBoundaryVersion() {
		return delivery != null ? delivery.getBoundaryVersion() : -1;
	}

	private void handleNotify() {
		if (this.dataStore == null) {
			Logger.warn(logTag, "onnotify found db is null ");
			return;
		}
		// VersionManager's current version, which delivery.setNotifyVersion advances after a
		// successful history batch.
		int notifyVer = getNotifyVersion();
		// 只要没有查询到消息就认为是没有消息需要notify
		boolean hasPending = this.dataStore.hasPendingSync(notifyVer);
		if (!hasPending) {
			Logger.d(logTag, "[onNotify] There is no need for notify the news msg , notifyVer %d.", notifyVer);
			return;
		}

		// Outside notify mode the start resets to notifyVer on every pass. In notify mode it only
		// moves forward: 40 vs notifyVer 35 stays 40, while 30 becomes 35.
		boolean inNotifyMode = isNotifyMode();
		if (!inNotifyMode) {
			// 如果不是实时消息模式，每次都从头拉取消息。
			this.notificationVersion = notifyVer;
		}
		if (this.notificationVersion < notifyVer) {
			this.notificationVersion = notifyVer;
		}

		Logger.d(logTag, "mNotificationVer %d", this.notificationVersion);

		// 获取拉取消息边界
		int boundaryVer = getBoundaryVersion();
		Logger.d(logTag, "getNotifyMsg NotifyVer %d  , boundaryVer %d ", this.notificationVersion, boundaryVer);
		// boundaryVer is -1 when no positive boundary is set.
		List<MsgInfo> notifyMsgs = this.dataStore.queryMessages(this.notificationVersion, boundaryVer);
		if ((notifyMsgs == null) || (notifyMsgs.isEmpty())) {
			Logger.e(logTag, "[onNotify] notify msg empty.");
			return;
		}

		// 缓存边界内的消息。
		ArrayList<ECMessage> historyMessages = new ArrayList<ECMessage>();

		// Tracks the highest parsed version, starting at notifyVer: notifyVer 10 with records 12
		// and 11 gives 12.
		int offlineMessageVer = notifyVer;

		for (MsgInfo info : notifyMsgs) {
			PushMessageParser prMessage = MessageConverter.parseNotice(info.payload);
			if (prMessage == null) {
				Logger.warn(logTag, "[onNotify] message null , ignore");
				// Records that fail to parse are deleted by version and skipped; they don't end
				// the pass.
				this.dataStore.deleteMsgInfosByVersions(String.valueOf(info.version));
				continue;
			}

			if (prMessage.version >= offlineMessageVer) {
				offlineMessageVer = prMessage.version;
			}

			if (inNotifyMode) {
				// In notify mode every parsed record only posts a local notification and skips the
				// type routing. This path can't abort the loop.
				sendMessageNotify(prMessage.toMessage());
				continue;
			}

			// Each branch sets this flag; false ends the whole pass at the check below, before any
			// marking, pruning or version change.
			boolean dispatchNotify = true;
			if (prMessage.msgType == 9) {
				ECGroupNoticeMessage groupNoticeMessage = MessageConverter.toGroupNoticeMessage(prMessage);
				dispatchNotify = dispatchGroupNotice(groupNoticeMessage);
			} else if (prMessage.msgType == 22) {
				dispatchNotify = dispatchGroupNotice(MessageConverter.toAnonymityMessage(prMessage));
			} else if (prMessage.msgType == 21) {
				dispatchNotify = dispatchNotify(MessageConverter.toDeleteNotify(prMessage));
			} else if (prMessage.msgType == 25) {
				dispatchNotify = dispatchNotify(MessageConverter.toRevokeNotify(prMessage));
			} else if (prMessage.msgType == 24) {
				dispatchNotify = dispatchNotify(MessageConverter.toReadNotify(prMessage));
			}else if (prMessage.msgType == 50) { // 增加一个会议的处理
				Logger.d(logTag, "notify for conferenceevent");
				dispatchNotify = notifyConferenceEvent(prMessage);
			} else if (prMessage.msgType == 100) {
				Logger.d(logTag, "notify msg for friend");
				// Within the boundary, special events go out as saved messages and their result is
				// ignored, while others join the history batch. Past the boundary, they are
				// delivered live.
				if (delivery.isWithinBoundary(prMessage.version)) {
					if (isSpecialType(prMessage.event)) {
						dispatchReceiveMsg(prMessage, true);
					} else {
						ECMessage msg = prMessage.toMessage();
						historyMessages.add(msg);
					}
				} else {
					Logger.d(logTag, "notify msg online");
					dispatchNotify = dispatchReceiveMsg(prMessage, isSpecialType(prMessage.event));
				}
			} else if (prMessage.msgType >= 30) {
				dispatchNotify = broadcastMessage(prMessage.rawJson);
			} else if (!delivery.isWithinBoundary(prMessage.version)) {
				dispatchNotify = dispatchReceiveMsg(prMessage, isSpecialType(prMessage.event));
			} else {
				if (isSpecialType(prMessage.event)) {
					dispatchReceiveMsg(prMessage, true);
				} else {
					ECMessage msg = prMessage.toMessage();
					if (delivery != null && msg.getErrorCode() <= delivery.getCurrentVersion()) {
						msg.setSent(true);
					}
					historyMessages.add(msg);
				}
			}

			if (!dispatchNotify) {
				Logger.warn(logTag, "[onNotify] handle false");
				return;
			}
		}

		if (inNotifyMode) {
			// 实时消息模式下，更新notify版本。
			notificationVersion = offlineMessageVer;
			CoreState.setNotifyVersion(notificationVersion);
			Logger.d(logTag, "markNotifyVer , " + notificationVersion);
			return;
		}

		// True when the query start already equals the boundary.
		boolean lastTry = boundaryVer == notificationVersion;
		// Prune threshold is maxVersion - 100, capped at notifyVer: max 500 with notifyVer 300
		// gives 300, and max 350 gives 250.
		int saveNotifyVersion = this.dataStore.getMaxVersion() - 100;
		saveNotifyVersion = saveNotifyVersion > notifyVer ? notifyVer : saveNotifyVersion;

		// An empty batch counts as success, so marking still happens.
		boolean needSave = notifyReceiveHistory(historyMessages, lastTry);
		if (needSave) {

			// Prune, mark, then advance VersionManager so the next getNotifyVersion returns
			// offlineMessageVer.
			saveNotifyVersion(saveNotifyVersion, false);
			this.dataStore.markNotified(notifyMsgs);
			delivery.setNotifyVersion(offlineMessageVer);

			// Fires when the highest version reaches the boundary. notifyReceiveHistory may
			// already have fired onSyncComplete for lastTry, so both can happen in one pass.
			if (offlineMessageVer == boundaryVer) {
				ServiceCallback callback = getServiceCallback();
				if (callback != null) {
					try {
						callback.onSyncComplete();
						Logger.d(logTag, "push offline msg Complete");
					} catch (RemoteException error) {
						Logger.warn(logTag, error, "get RemoteException  onReceiveOfflineMessageCompletion");
					}
				}
			}
			Logger.d(logTag, "[onNotify] notify version %d", offlineMessageVer);
		}
	}

	/**
	 * 增加对事件的处理
	 */
	private boolean notifyConferenceEvent(PushMessageParser prMessage)
	{
		// 通知一下界面,把事件信息带过去
		ShareMeetingProxy call = CoreState.getConferenceRpc();
		if (call != null)
		{
			try
			{
				call.deleteConference(prMessage.content, String.valueOf(prMessage.dateCreated));
				Logger.d(logTag, "notifyConferenceEvent for event 50");
			}
			catch (RemoteException ex)
			{
				Logger.warn(logTag, ex, "notifyConferenceEvent is error ");
			}
		}
		// Always true, even with no proxy or a RemoteException, so conference records never abort
		// a pass.
		return true;
	}

	/**
	 * 分发push消息
	 */
	public boolean dispatchReceiveMsg(PushMessageParser prMessage, boolean isReCall) {
		// Null returns true so the loop goes on. Without a listener, or on RemoteException, this
		// returns false, which ends the calling pass.
		if (prMessage == null) {
			Logger.warn(logTag, "push receive message fail , message null");
			return true;
		}
		ECMessage message = prMessage.toMessage();
		if (message != null) {
			// Draft flag comes from this class's isWithinBoundary, which uses CoreState's notify
			// version rather than the delivery boundary.
			message.setDraft(isWithinBoundary(prMessage.version));
		}
		ServiceCallback callback = CoreState.getListener();
		if (callback != null) {
			try {
				boolean ret;
				// isReCall picks onMessageSaved over onReceivedMessage.
				if (isReCall) {
					ret = callback.onMessageSaved(message);
				} else {
					ret = callback.onReceivedMessage(message);
				}

				Logger.d(logTag, "dispatchReceiveMsg push online message to apps listener ret " + ret);
				return ret;
			} catch (RemoteException error) {
				Logger.warn(logTag, error, "get RemoteException");
			}
		}

		Logger.d(logTag, "dispatchReceiveMsg receive message on Broadcast");
		Logger.d(logTag, "im not use boardcast");
		return false;
	}

	private boolean broadcastMessage(String payload) {
		Intent intent = new Intent(ApolloConstants.MESSAGE_ACTION);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_notify_message_type", 23);
		intent.putExtra("sdk_im_message", payload);
		sendBroadcast(intent, receiveMsgPermission);
		// True whatever sendBroadcast returns.
		return true;
	}

	private boolean isWithinBoundary(int msgVersion) {
		// CoreState value is looked up with notificationVersion as argument; a non-positive result
		// means nothing is within. For 80, version 80 is within and 81 is not.
		int notifyVer = CoreState.getNotifyVersion(this.notificationVersion);
		return notifyVer > 0 && msgVersion <= notifyVer;
	}

	public boolean dispatchGroupNotice(ECGroupNoticeMessage note) {
		if (note == null) {
			Logger.warn(logTag, "push group notice message fail , message null");
			return true;
		}
		// Tries the listener first and falls back to a broadcast when there is none or on
		// RemoteException. The broadcast then fails only when there is no context.
		ServiceCallback callback = CoreState.getListener();
		if (callback != null) {
			try {
				NoticeEntry entry = new NoticeEntry(note.getClass(), note);
				callback.onGroupNotice(entry);
				return true;
			} catch (RemoteException error) {
				Logger.warn(logTag, error, "get RemoteException");
			}

		}
		Logger.e(logTag, "dispatch receive group notice message on Broadcast");
		return broadcastGroupNotice(note);
	}

	private boolean dispatchNotify(ECMessageNotify note) {
		if (note == null) {
			Logger.warn(logTag, "push message notify fail , message null");
			return true;
		}
		// Same listener-then-broadcast pattern as group notices.
		ServiceCallback callback = CoreState.getListener();
		if (callback != null) {
			try {
				NoticeEntry entry = new NoticeEntry(note.getClass(), note);
				callback.onMessageNotify(entry);
				return true;
			} catch (RemoteException error) {
				Logger.warn(logTag, error, "get RemoteException");
			}

		}
		Logger.e(logTag, "dispatch notify message on Broadcast");
		return broadcastNotify(note);
	}

	private boolean sendBroadcast(Intent intent, String permission) {
		// False only when no context is available.
		if (CoreState.getContext() == null) {
			Logger.warn(logTag, "sendBroadcast fail ," + "Context null");
			return false;
		}
		CoreState.getContext().sendBroadcast(intent, permission);
		Logger.e(logTag, "ECNotifyController sendBroadcase to app");
		return true;
	}

	private boolean broadcastGroupNotice(ECGroupNoticeMessage groupNoticeMessage) {
		Intent intent = new Intent(ApolloConstants.MESSAGE_ACTION);
		intent.putExtra("sdk_notify_option_type", 5);
		intent.putExtra("sdk_notify_message_type", 19);
		intent.putExtra("sdk_im_message", groupNoticeMessage);
		return sendBroadcast(intent, ApolloConstants.RECEIVE_MSG_PERMISSION);
	}

	private boolean broadcastNotify(ECMessageNotify notify) {
		Intent intent = new Intent(ApolloConstants.MESSAGE_ACTION);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_notify_message_type", 20);
		intent.putExtra("sdk_im_message", notify);
		return sendBroadcast(intent, ApolloConstants.RECEIVE_MSG_PERMISSION);
	}

	private static void notifyPersonVersion(int version) {

		// Reports progress to the listener; the fallback broadcast has no permission and is
		// dropped silently without a context.
		ServiceCallback callback = CoreState.getListener();
		if (callback != null) {
			try {
				callback.onSyncProgress(version);
				return;
			} catch (RemoteException error) {
				Logger.warn(logTag, error, "get RemoteException on notifyServicePersonVersion");
			}

		}
		Logger.e(logTag, "notify person version on Broadcast");
		Intent intent = new Intent(ApolloConstants.PERSON_VERSION_ACTION);
		intent.putExtra("sdk_notify_option_type", 2);
		intent.putExtra("sdk_person_version", version);
		if (CoreState.getContext() == null)
			return;
		CoreState.getContext().sendBroadcast(intent);
	}

	public static void onConnectorUpdate(Connector connector) {
		Logger.d(logTag, "onConnectorVersion ");
		if (connector == null) {
			Logger.d(logTag, "onConnectorVersion connect is null");
			return;
		}
		// Sets the static boundary that every delivery and the next pass read, then reports the
		// person version and checks the soft version.
		OfflineMessageDelivery.boundaryVersion = connector.version;
		notifyPersonVersion(connector.personalVersion);
		checkSelfAppUpdate(connector.softVersion, connector.updateMode, connector.extraInfo);
	}

	private static void checkSelfAppUpdate(String softVersionCode, Connector.UpdateMode updateMode, String softice) {
		Logger.d(logTag, "checkSelfApp begin");
		// Only runs for one specific host package.
		if (!"com.yuntongxun.eckuailiao".equals(CoreState.getPackageName())) {
			Logger.d(logTag, "checkSelfApp sendBroadcast  check packname");
			return;
		}
		ServiceCallback callback = CoreState.getListener();
		if (callback != null) {
			try {
				// Empty version codes become "1" only on the listener path; the broadcast carries
				// the raw value.
				if (StringUtil.isEmpty(softVersionCode)) {
					softVersionCode = "1";
				}
				callback.onSoftVersion(softVersionCode);
				return;
			} catch (RemoteException error) {
				Logger.warn(logTag, error, "get RemoteException on updateversion");
			}

		}
		Intent intent = new Intent("com.yuntongxun.eckuailiao.action.SOFT_UPDATER");
		intent.putExtra("sdk_notify_option_type", 4);
		intent.putExtra("sdk_softVersion_code", softVersionCode);
		intent.putExtra("sdk_softVersion", 2);
		intent.putExtra("sdk_soft_desc", softice);
		if (CoreState.getContext() == null)
			return;
		Logger.d(logTag, "checkSelfApp sendBroadcast ");
		CoreState.getContext().sendBroadcast(intent, "com.yuntongxun.eckuailiao.permission.RECEIVE_MSG");
	}

	private void saveNotifyVersion(int newNotifyVer, boolean force) {
		// The force flag goes straight to storage.
		this.dataStore.deleteMsgInfos(newNotifyVer, force);
	}

	protected boolean isNotifyMode() {
		// Requires delivery to be non-null.
		boolean ret = this.delivery.isConnected();
		Logger.d(logTag, "inNotifyMode %b", ret);
		return ret;
	}

	private boolean notifyReceiveHistory(ArrayList<ECMessage> historyMessages, boolean lastTry) {
		// Empty returns true. No listener or a RemoteException returns false, leaving the pass's
		// records unmarked.
		if (historyMessages == null || historyMessages.isEmpty()) {
			return true;
		}
		ServiceCallback serviceCallback = getServiceCallback();
		if (serviceCallback != null) {
			try {
				Logger.d(logTag, "notifyReceiveHistoryMessage start notify");
				boolean result = serviceCallback.onReceiveOfflineMessage(historyMessages);
				// Completion follows the batch when lastTry is set.
				if (lastTry) {
					serviceCallback.onSyncComplete();
					Logger.d(logTag, "sync offline msg Complete");
				}
				return result;
			} catch (RemoteException e) {
				Logger.warn(logTag, e, "get RemoteException on send offline msg");
			}
		} else {
			Logger.d(logTag, "notifyReceiveHistoryMessage err serviceCallback " + serviceCallback);
		}
		return false;
	}

	protected ServiceCallback getServiceCallback() {
		return CoreState.getListener();
	}

	private void sendNotifyEntry(MessageNotifier.NotifyEntry entry) {
		MessageNotifier.getInstance().postNotification(CoreState.getContext(), entry);
	}

	protected void sendMessageNotify(ECMessage message) {
		// Gated by NotifyConfig.
		if (!NotifyConfig.isNewMessageNotify()) {
			return;
		}

		if (message == null) {
			return;
		}
		String text = "";
		// Only text bodies supply text; other types post an empty string and their type ordinal.
		if (message.getType() == ECMessage.Type.TXT) {
			ECTextMessageBody body = (ECTextMessageBody) message.getBody();
			text = body.getText();
		}
		MessageNotifier.NotifyEntry entry = MessageNotifier.NotifyEntry.create(message.getGroupId(), message.getReceiver(), text,
				message.getType().ordinal());
		entry.setSession(message.getLocalId());
		sendNotifyEntry(entry);
	}

	@Override
	public int getUnreadCount() {
		// 0 before attachStore; otherwise counts records after VersionManager's version.
		if (this.dataStore == null) {
			return 0;
		}
		int version = getNotifyVersion();
		return this.dataStore.countMessagesAfter(version);
	}

	@Override
	public void onConfigChanged(String event) {
		// The class lock serializes passes across all instances.
		synchronized (OfflineMessageNotifier.class) {
			Logger.d(logTag, "onNotifyChange event %s ", event);
			handleNotify();
		}
	}

	private boolean isSpecialType(int eventType) {
		return eventType == 53 || eventType == 3;
	}

}
