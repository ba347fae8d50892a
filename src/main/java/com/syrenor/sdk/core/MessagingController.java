/*
 * Routes results from a remote chat service back to the app. The service calls the handlers on the
 * stub held in chatServiceCallback. Each handler looks up the request's entry in CallbackRegistry
 * by its serial number and checks that the stored listener has the interface that event expects.
 * It then posts the listener call to the UI thread. Lookups use either getCallback or
 * fetchCallback with a per-event boolean, and onMessage also cancels a delayed task and may
 * schedule a timeout. getInstance builds the single controller, whose constructor registers the
 * stub with the service; release unregisters it and clears the instance so the next getInstance
 * builds a new one.
 */
package com.syrenor.sdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageBody;
import com.syrenor.sdk.ECMessageCallbacks;
import com.syrenor.sdk.ECMessageCallbacks.*;
import com.syrenor.sdk.ECReadMessageMember;
import com.syrenor.sdk.Parameters;
import com.syrenor.sdk.core.callback.ChatService;
import com.syrenor.sdk.core.callback.ChatServiceCallback;
import com.syrenor.sdk.core.dispatch.PersonMapper;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.core.model.CallbackRegistry.CallbackEntry;
import com.syrenor.sdk.im.ECFileMessageBody;
import com.syrenor.sdk.util.ThreadUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingController implements ECMessageCallbacks {
	private static final String TAG = Logger.getTag(MessagingController.class);

	/**
	 * Handlers do their lookups and result mapping on the calling thread and post only the
	 * listener call to the UI thread. That is why every value the Runnable needs is first copied
	 * into a final local.
	 */
	protected final ChatServiceCallback chatServiceCallback = new ChatServiceCallback.Stub() {
		@Override
		public void onRecordingTimeOut(final int msgIns, long duration) throws RemoteException {
			Logger.debug(TAG, "onRecordingTimeOut[msgid %d ,duration %d ]", msgIns, duration);
			// onRecordingTimeOut passes true to fetchCallback, while onRecordingAmplitude passes false. Keep that
			// difference when changing either handler.
			final ECMessageCallbacks.DurationListener listener = findDurationListener(msgIns, true);
			if (listener == null) {
				return;
			}
			final long value = duration;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onLongValue(value);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		// Returns null, after logging, when no entry exists for msgIns or its listener is not a
		// DurationListener. The boolean is handed to fetchCallback unchanged.
		private ECMessageCallbacks.DurationListener findDurationListener(int msgIns, boolean needHttpEndScheduler) {
			CallbackRegistry.CallbackEntry callback = CallbackRegistry.fetchCallback(msgIns, needHttpEndScheduler);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.DurationListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return null;
			}
			return (ECMessageCallbacks.DurationListener) callback.listener;
		}

		@Override
		public void onRecordingAmplitude(final int msgIns, double amplitude) throws RemoteException {
			Logger.debug(TAG, "onRecordingAmplitude[msgid %d ,amplitude %f ]", msgIns, amplitude);
			final ECMessageCallbacks.DurationListener listener = findDurationListener(msgIns, false);
			if (listener == null) {
				return;
			}

			final double value = amplitude;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onDoubleValue(value);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);

		}

		@Override
		public void onRecordingComplete(final int msgIns) throws RemoteException {
			Logger.debug(TAG, "onRecordingComplete[msgid %d]", msgIns);
			// The returned listener is ignored here; only the fetchCallback call with true is
			// kept. A failed lookup logs an error but does not stop the notification, which goes
			// to the controller-wide callback field, not to the registry entry.
			findDurationListener(msgIns, true);
			if (MessagingController.this.callback == null) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again inside the Runnable because release() or an earlier onRecordingComplete can
					// clear the field after the post. Clearing it after onConnected makes the
					// notification one-shot.
					if (MessagingController.this.callback != null) {
						MessagingController.this.callback.onConnected();
						MessagingController.this.callback = null;
					}
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);

		}

		// Uses getCallback, unlike the recording handlers, and delivers only a failure built from
		// resultCode.
		@Override
		public void onError(final int msgIns, final int resultCode) throws RemoteException {
			CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECDevice.ErrorListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			final ECDevice.ErrorListener listener = (ECDevice.ErrorListener) callback.listener;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(StringUtil.toError(resultCode));
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		@Override
		public void onUpdate(final int msgIns, final int progress) {
			CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.ParametersListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}
			final ECMessageCallbacks.ParametersListener listener = (ECMessageCallbacks.ParametersListener) callback.listener;

			// The entry's data must be a Parameters or null; anything else throws
			// ClassCastException before anything is posted.
			final Parameters temp = (Parameters) callback.data;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The progress value is what gets turned into the error passed to
					// onParameters.
					listener.onParameters(StringUtil.toError(progress), temp);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);

		}

		@Override
		public void onEvent(int arg0, boolean arg1, int arg2, int arg3, String arg4, String arg5) throws RemoteException {
			// arg1 picks the handler: true forwards arg0, arg3, arg4 and arg5 to onMessage as
			// serial number, result code, path and file name; false forwards arg0 and arg3 to
			// onProgress.
			if (arg1) {
				onMessage(arg0, arg3, arg4, arg5);
			} else {
				onProgress(arg0, arg3);
			}

		}

		@Override
		public void onMessage(final int msgIns, final int resultCode, final String pathStr, final String fileName) throws RemoteException {
			// The result of cancelDelayed does two jobs: it is the fetchCallback mode, and it
			// decides whether a new timeout follows. For example, false means
			// fetchCallback(msgIns, false) and, after onMediaMessage, scheduleTimeout(msgIns) on
			// the UI thread; true means neither.
			boolean hasSendMessage = CallbackRegistry.cancelDelayed(msgIns);
			// A null file name reaches toError as the empty string.
			final String notice = StringUtil.nullToEmpty(fileName);
			CallbackEntry callback = CallbackRegistry.fetchCallback(msgIns, hasSendMessage);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.MediaMessageListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			final ECMessageCallbacks.MediaMessageListener listener = (ECMessageCallbacks.MediaMessageListener) callback.listener;

			final ECMessage message = (ECMessage) callback.data;
			if (message != null) {
				ECMessageBody messageBody = message.getBody();
				// Only file bodies receive the remote URL, and pathStr is stored as given, even
				// when null.
				if (messageBody instanceof ECFileMessageBody) {
					ECFileMessageBody body = (ECFileMessageBody) messageBody;
					if (null != body) {
						body.setRemoteUrl(pathStr);
						message.setBody(body);
					}
				}
			}
			// Only 200 counts as success; every other code marks the message, if any, FAILED
			// before the listener sees it.
			if (message != null) {
				if (resultCode == 200) {
					message.setStatus(ECMessage.MessageStatus.SUCCESS);
				} else {
					message.setStatus(ECMessage.MessageStatus.FAILED);
				}
			}
			final boolean httpEndRegisterMark = hasSendMessage;

			Logger.debug(TAG, "prepare notify UI serialNum %d", msgIns);
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
					listener.onMediaMessage(StringUtil.toError(resultCode, notice), message);
					// Runs only after the listener returns, so the timeout is scheduled after the
					// UI has seen the result.
					if (!httpEndRegisterMark) {
						CallbackRegistry.scheduleTimeout(msgIns);
					}
				}
			});
		}

		@Override
		public void onRemove(final int msgIns, final int resultCode) throws RemoteException {
			CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.StringResultListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}
			final ECMessageCallbacks.StringResultListener listener = (ECMessageCallbacks.StringResultListener) callback.listener;
			// The name comes from the registry entry; the service supplies only the result code.
			final String thisName = callback.name;

			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onStringResult(StringUtil.toError(resultCode), thisName);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		@Override
		public void onProgress(final int msgIns, final int stats) throws RemoteException {
			CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.FileMessageListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			final ECMessageCallbacks.FileMessageListener listener = (ECMessageCallbacks.FileMessageListener) callback.listener;

			// The entry's data must be an ECMessage or null; null reaches onFileMessage as null.
			final ECMessage message = (ECMessage) callback.data;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFileMessage(StringUtil.toError(stats), message);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		@Override
		public void onText(final int msgIns, final int resultCode, String size) throws RemoteException {
			CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.MessageIdsListener)) {
				Logger.error(TAG, "notify UI error callback is null");
				return;
			}

			final ECMessageCallbacks.MessageIdsListener listener = (ECMessageCallbacks.MessageIdsListener) callback.listener;
			final String reserve = size;
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// parseTopContacts runs here on the UI thread, inside the Runnable, not on the
					// calling thread.
					listener.onMessageIds(StringUtil.toError(resultCode), parseTopContacts(reserve));

				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		// Never returns null. {"contacts":["a","b"]} gives ["a","b"]; null, empty, unparsable text
		// or JSON without "contacts" gives an empty array. If reading an element throws, the names
		// added before it are still returned.
		private String[] parseTopContacts(String reserve) {
			ArrayList<String> topContacts = new ArrayList<>();
			try {
				if (!StringUtil.isNullOrEmpty(reserve)) {
					JSONObject jsonObject = new JSONObject(reserve);
					if (jsonObject.has("contacts")) {
						JSONArray jsonArray = jsonObject.getJSONArray("contacts");
						for (int index = 0; index < jsonArray.length(); index++) {
							String userName = jsonArray.getString(index);
							topContacts.add(userName);
						}
					}
				}
			} catch (JSONException e) {
				Logger.error(TAG, "onParseGetTopContacts found exception is " + e.getMessage());
			}
			return topContacts.toArray(new String[topContacts.size()]);
		}

		@Override
		public void onState(final int msgIns, int state) throws RemoteException {
			final CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || (callback.listener == null)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			// Unsupported listener types are rejected with the same log message as a missing
			// entry.
			if (!isSupportedCallback(callback.listener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}
			// The checks run in this order, so a listener implementing several of these interfaces
			// receives only the first matching notification.
			if (callback.listener instanceof MessageRetrieveListener) {
				notifyDeleteMessage(callback, msgIns, state);
				return;
			}
			if (callback.listener instanceof MessageDownloadListener) {
				notifyRevokeMessage(callback, msgIns, state);
				return;
			}
			if (callback.listener instanceof MessageSentListener) {
				notifyReadMessage(callback, msgIns, state);
				return;
			}

		}

		// True only for a non-null listener implementing one of the three interfaces that onState
		// dispatches on.
		private boolean isSupportedCallback(SdkMarker SdkMarker) {
			if (SdkMarker == null) {
				return false;
			}
			return (SdkMarker instanceof MessageRetrieveListener || SdkMarker instanceof MessageDownloadListener || SdkMarker instanceof MessageSentListener);
		}

		// The state is mapped through toError and delivered with the entry's stored message, which
		// must be an ECMessage or null; the two helpers below follow the same pattern.
		private void notifyRevokeMessage(CallbackEntry callback, final int msgIns, final int state) {
			final MessageDownloadListener listener = (MessageDownloadListener) callback.listener;
			final ECMessage message = (ECMessage) callback.data;

			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onMessageDownloaded(StringUtil.toError(state), message);
				}
			});
			Logger.debug(TAG, "notify UI for revokeMessage success serialNum %d", msgIns);

		}

		private void notifyDeleteMessage(CallbackEntry callback, final int msgIns, final int state) {
			final MessageRetrieveListener listener = (MessageRetrieveListener) callback.listener;
			final ECMessage message = (ECMessage) callback.data;
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onMessageRetrieved(StringUtil.toError(state), message);
				}
			});
			Logger.debug(TAG, "notify UI for deleteMessage success serialNum %d", msgIns);
		}

		private void notifyReadMessage(CallbackEntry callback, final int msgIns, final int state) {
			final MessageSentListener listener = (MessageSentListener) callback.listener;
			final ECMessage message = (ECMessage) callback.data;
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onMessageSent(StringUtil.toError(state), message);
				}
			});
			Logger.debug(TAG, "notify UI for readMessage success serialNum %d", msgIns);
		}

		@Override
		public void onNotice(final int msgIns, final int resultCode, final String destination) throws RemoteException {
			final CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.ReadReceiptListener)) {
				Logger.error(TAG, "notify UI error callback is null");
				return;
			}

			final ECMessageCallbacks.ReadReceiptListener listener = (ECMessageCallbacks.ReadReceiptListener) callback.listener;
			final String rspBody = destination;
			// Both lists stay null when the body is null or empty, and each is parsed only when
			// its key is present. A missing key therefore gives null, not an empty list; for
			// example, {"haveread":[...]} yields a parsed read list and a null unread list.
			ArrayList<ECReadMessageMember> readReceiptMembers = null;
			ArrayList<ECReadMessageMember> unReadReceiptMembers = null;
			if (!StringUtil.isNullOrEmpty(rspBody)) {
				try {
					JSONObject jsonObject = new JSONObject(rspBody);
					if (jsonObject.has("haveread")) {
						readReceiptMembers = PersonMapper.parseMemberList(rspBody, "haveread");
					}
					if (jsonObject.has("unread")) {
						unReadReceiptMembers = PersonMapper.parseMemberList(rspBody, "unread");
					}
				} catch (JSONException e) {
					Logger.error(TAG, "onQueryMessageReceipt found exception is " + e.getMessage());
					// Only the unread list is reset; a read list parsed before the exception is
					// still delivered.
					unReadReceiptMembers = null;
				}
			}
			final ArrayList<ECReadMessageMember> haveReadMembers = readReceiptMembers;
			final ArrayList<ECReadMessageMember> unreadMembers = unReadReceiptMembers;
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onReadReceipts(StringUtil.toError(resultCode), haveReadMembers, unreadMembers);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		@Override
		public void onCount(final int msgIns, final int progress, final int total) throws RemoteException {
			// Uses fetchCallback with false on every call.
			CallbackEntry callback = CallbackRegistry.fetchCallback(msgIns, false);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.ProgressListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			final ECMessageCallbacks.ProgressListener listener = (ECMessageCallbacks.ProgressListener) callback.listener;
			String value = null;
			final ECMessage message = (ECMessage) callback.data;
			if (message != null) {
				// The session id is null when the entry holds no message.
				value = message.getSessionId();
			}
			final String sessionId = value;
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// progress and total are passed through raw, without toError.
					listener.onProgress(sessionId, progress, total);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}

		@Override
		public void onName(final int msgIns, String targetResult) throws RemoteException {
			final CallbackEntry callback = CallbackRegistry.getCallback(msgIns);
			if ((callback == null) || !(callback.listener instanceof ECMessageCallbacks.StringOutcomeListener)) {
				Logger.error(TAG, "notify UI error callback null");
				return;
			}

			final ECMessageCallbacks.StringOutcomeListener listener = (ECMessageCallbacks.StringOutcomeListener) callback.listener;

			final String sidTemp = callback.name;

			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Always reports code 200 together with the entry's stored name.
					listener.onStringOutcome(StringUtil.toError(200), sidTemp);
				}
			});
			Logger.debug(TAG, "notify UI success serialNum %d", msgIns);
		}
	};

	/**
	 * A single connection listener, which onRecordingComplete clears after notifying it once.
	 */
	private ECMessageCallbacks.ConnectionListener callback;
	/**
	 * Once set, getInstance returns it and ignores its arguments until release clears it.
	 */
	private static MessagingController instance = null;

	private final Context appContext;
	/**
	 * Cleared by release only when unregisterCallback succeeds, so a later release can try again.
	 */
	private ChatService chatService;
	private final SdkCore config;

	/**
	 * Keeps the application context rather than the one passed in. The service must be non-null: a
	 * null one throws NullPointerException, which is not caught. A RemoteException from
	 * registerCallback is only printed, and the object is still built but receives no events.
	 */
	protected MessagingController(Context context, ChatService service, SdkCore config) {
		appContext = context.getApplicationContext();
		this.config = config;
		try {
			this.chatService = service;
			Log.e("jsmith","[MessagingController] mChatService "+chatService);
			chatService.registerCallback(chatServiceCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Logger.debug(TAG, "MessagingController init");
	}

	public void release() {
		if (chatService != null) {
			try {
				chatService.unregisterCallback(chatServiceCallback);
				chatService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Cleared even when unregistering failed, so a pending onRecordingComplete Runnable finds
		// null and does nothing.
		callback = null;
		instance = null;
	}

	/**
	 * Synchronized so concurrent first calls cannot build two controllers.
	 */
	public static synchronized MessagingController getInstance(Context context, ChatService service, SdkCore config) {
		if (instance == null) {
			instance = new MessagingController(context, service, config);
		}
		return instance;
	}
}
