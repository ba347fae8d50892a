/*
 * Builds and posts the one system notification for incoming messages, through a process-wide
 * singleton. postNotification first tries to fill a missing sender nickname from the current
 * account's contact storage. If the nickname stays null and a connection manager exists, the entry
 * is parked in pendingEntries and a remote lookup is requested instead of notifying; otherwise
 * showNotification runs at once. showNotification saves a known nickname as a contact, bumps the
 * per-sender counter and reads the total from the registered UnreadProvider. From those numbers it
 * derives title, ticker and text, then picks sound and vibration flags from NotifyConfig for
 * NotificationBuilder. reset clears both counters.
 */
package com.syrenor.sdk.core.filter;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.ApolloConstants;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.model.AccountStorage;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.ECConnectionManager;
import com.syrenor.sdk.core.setup.NotifyConfig;
import com.syrenor.sdk.core.storage.ContactStorage;

import java.util.HashMap;

/**
 * 消息通知实现类
 */
public class MessageNotifier {
	private static MessageNotifier instance = new MessageNotifier();

	private final static String TAG = Logger.getTag(MessageNotifier.class);

	private Context context;

	private UnreadProvider unreadProvider;

	/**
	 * Per-sender notification counts since the last reset, keyed by userId; its size is the number
	 * of distinct senders used for the title and summary.
	 */
	private HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
	/**
	 * Entries waiting for a remote nickname lookup, keyed by userId, so another message from the
	 * same sender during the lookup is dropped rather than requested again.
	 */
	private HashMap<String, NotifyEntry> pendingEntries = new HashMap<String, NotifyEntry>();
	/**
	 * Total unread messages as last reported by unreadProvider; 0 when no provider is set.
	 */
	private int totalUnread = 0;



	final ECConnectionManager.ResultCallback syncListener = new ECConnectionManager.ResultCallback() {
	};

	public static MessageNotifier getInstance() {
		return instance;
	}

	private MessageNotifier() {
	}

	protected void refreshTotalUnread() {
		totalUnread = unreadProvider != null ? unreadProvider.getUnreadCount() : 0;
	}

	/**
	 * Stores the contact storage's nickname on the entry, even when it is null. Returns true only
	 * when storage exists and still has no nickname, meaning a remote lookup is worth trying. A
	 * missing account or any exception returns false, so the caller notifies with the userId as
	 * the name.
	 */
	private boolean loadContactName(NotifyEntry entry) {
		try {
			AccountStorage storage = (AccountManager.getAccount());
			if (null != storage) {
				entry.nickName = storage.getContactStorage()
						.getNickname(entry.userId);
				return entry.nickName == null;
			}
		} catch (Exception e) {
			Logger.error(TAG, e,
					"get Exception on insertContact");
		}
		return false;
	}

	public final void postNotification(Context context, NotifyEntry entry) {
		if (entry == null) {
			return;
		}
		this.context = context;

		if (!entry.hasNickName()) {
			if (loadContactName(entry)) {
				if (pendingEntries.containsKey(entry.userId)) {
					return;
				}

				ECConnectionManager connectionManager = CoreState.getConnectionManager();

				// Without a connection manager the remote lookup is skipped, and the notification
				// shows with the userId as the name.
				if (connectionManager != null) {
					pendingEntries.put(entry.userId, entry);
					Logger.debug(TAG, "start sync contact nickName userId %s",
							entry.userId);
					connectionManager.requestWithCallback(entry.userId,
							syncListener);
					return;
				}
			}
		}
		showNotification(context, entry);
	}

	private void insertContact(String userId, String nickName) {
		try {
			AccountStorage storage = (AccountManager.getAccount());
			if (null != storage) {
				ContactStorage contactStorage = storage.getContactStorage();
				if (!contactStorage.hasContact(userId)) {
					PersonInfo person = new PersonInfo();
					person.setUserId(userId);
					person.setNickName(nickName);
					contactStorage.insertContact(person, "");
				}
			}

		} catch (Exception e) {
			Logger.error(TAG, e,
					"get Exception on insertContact");
		}
	}

	private void showNotification(Context context, NotifyEntry entry) {
		if (entry == null) {
			return;
		}
		// Only a known nickname is persisted, and insertContact adds it only when the userId is
		// not already a contact, so an existing contact's name is not overwritten.
		if (entry.hasNickName()) {
			insertContact(entry.userId, entry.nickName);
		}

		refreshTotalUnread();

		// The first notification from a sender starts at 1 and each later one adds 1; for example,
		// a third message from the same user stores 3.
		Integer count = unreadCounts.get(entry.userId);
		count = count == null ? 1 : unreadCounts.get(entry.userId) + 1;
		unreadCounts.put(entry.userId, count);

		Logger.info(TAG, "showNotification pushContent： " + entry.content
				+ ", fromUserName: " + entry.userId + " ,msgType: "
				+ entry.msgType);

		String fromName = entry.nickName == null ? entry.userId : entry.nickName;

		Intent intent = new Intent(ApolloConstants.NOTIFICATION_CLICK_ACTION);

		// Bits 0, 1 and 2 combine to 7 for the option type; bits 0 and 5 combine to 33 for the
		// notification type.
		intent.putExtra("sdk_notify_option_type",
				( 1 << 2 | 1 << 1 | 1 << 0 ));
		intent.putExtra("notification_type", ( 1 << 5 | 1 << 0 ));

		intent.putExtra("Main_from_username", fromName);
		intent.putExtra("Main_Session", entry.session);
		intent.putExtra("MainUI_User_Last_Msg_Type", entry.msgType);

		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers the broadcast carrying the latest message's sender, session
		// and type.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String senderSummary = formatSenderSummary(context, fromName, entry.msgType);
		// The distinct-sender count and the provider total decide the wording: with 2 senders and
		// 5 unread, the title is the app name and the text says 2 contacts sent 5 messages.
		int unreadContact = this.unreadCounts.size();
		int unreadMessages = this.totalUnread;
		String sendName = formatSenderName(context, unreadContact, fromName);
		String summaryMsg = buildMessageSummary(unreadContact, unreadMessages, entry.content, entry.msgType);
		String  ringtoneUri = NotifyConfig.getRingtoneUri();
		boolean isShake= NotifyConfig.isShakeEnabled();
		boolean isSound= NotifyConfig.isSoundEnabled();

		int defFlag = Notification.DEFAULT_LIGHTS;
		boolean hasCustomSound = false;

		// Maps the two user switches onto default flags. A non-empty ringtone keeps DEFAULT_SOUND
		// out so NotificationBuilder can set that sound instead. With both switches off,
		// DEFAULT_LIGHTS is later masked with DEFAULT_VIBRATE, leaving 0, so no default sound,
		// vibration or light plays.
		if (isSound && isShake) {
			defFlag = StringUtil.isNullOrEmpty(ringtoneUri)?Notification.DEFAULT_ALL:(Notification.DEFAULT_VIBRATE);
		} else if (isSound && !isShake) {
			defFlag = StringUtil.isNullOrEmpty(ringtoneUri)?Notification.DEFAULT_SOUND:Notification.DEFAULT_LIGHTS;
		} else if (!isSound && isShake) {
			defFlag = Notification.DEFAULT_VIBRATE;
			hasCustomSound = true;
		} else if (!isSound && !isShake) {
			defFlag = Notification.DEFAULT_LIGHTS;
			hasCustomSound = true;
		}

		Notification notification = NotificationBuilder.buildNotification(context, defFlag, ringtoneUri, hasCustomSound, senderSummary, sendName, summaryMsg, null, pendingIntent);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id 35 makes each call replace the previous notification rather than add
		// another.
		notificationManager.notify(35, notification);
	}

	/**
	 * Types are compared against ECMessage.Type ordinals, so reordering that enum changes which
	 * branch matches; any other type shows only the app name.
	 */
	public final String formatSenderSummary(Context context, String sender, int msgType) {
		if (msgType == ECMessage.Type.TXT.ordinal()) {
			return String.format("%s发来1条消息", sender);
		} else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
			return String.format("%s发来1张图片", sender);
		} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
			return String.format("%s发来1段语音", sender);
		} else if (msgType == ECMessage.Type.FILE.ordinal()) {
			return String.format("%s发来1个文件", sender);
		} else {
			return getAppName(context);
		}
	}

	public final String formatSenderName(Context context, int unreadContact,
			String sender) {
		// With more than one distinct sender, the title becomes the app name instead of a single
		// sender's name.
		return unreadContact > 1 ? getAppName(context) : sender;
	}

	private String getAppName(final Context context) {

		if (context == null) {
			return "";
		}
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Checks run in priority order: several senders, then several unread messages, then a per-type
	 * label. Only text and unmatched types show the message content itself, e.g. 1 sender with 3
	 * unread gives the count text, not the content.
	 */
	public final String buildMessageSummary(int unreadContact,
			int unreadMessages, String lastSummary, int msgType) {

		if (unreadContact > 1) {
			return String.format("%1$d个联系人发来%2$d条消息", unreadContact, unreadMessages);
		} else if (unreadMessages > 1) {
			return String.format("发来%d条消息", unreadMessages);
		} else if (msgType == ECMessage.Type.TXT.ordinal()) {
			return lastSummary;
		} else if (msgType == ECMessage.Type.FILE.ordinal()) {
			return "[文件]";
		} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
			return "[语音]";
		} else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
			return "[图片]";
		} else {
			return lastSummary;
		}
	}

	/**
	 * Clears only the counts; pendingEntries and the provider are left untouched.
	 */
	public void reset() {
		totalUnread = 0;
		unreadCounts.clear();
	}

	/**
	 * Until this is called, refreshTotalUnread keeps totalUnread at 0.
	 */
	public static void setUnreadProvider(UnreadProvider unreadProvider) {
		if (instance == null) {
			return;
		}
		instance.unreadProvider = unreadProvider;
	}

	/**
	 * Raw data for one notification; create leaves session null until setSession is called, and a
	 * null nickName triggers the contact lookup in postNotification.
	 */
	public static class NotifyEntry {
		int msgType;
		String content;
		String nickName;
		String userId;
		String session;
		public boolean enabled;

		public boolean hasNickName() {
			return nickName != null;
		}

		public void setSession(String userName) {
			this.session = userName;
		}

		public static NotifyEntry create(String userId, String nickName,
				String content, int msgType) {
			NotifyEntry entry = new NotifyEntry();
			entry.enabled = false;
			entry.nickName = nickName;
			entry.userId = userId;
			entry.content = content;
			entry.msgType = msgType;

			return entry;
		}
	}

	static class NotificationBuilder {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public static Notification buildNotification(Context context,
				int defFlag, String ringtonePath, boolean hasCustomSound,
				String tickerText, String sendName, String summaryMsg,
				Bitmap largeIcon, PendingIntent pendingIntent) {

			Notification notification;

			// API levels above 11 use Notification.Builder; older levels fill the Notification
			// fields directly with the same light, icon, ticker and sound rules.
			if (android.os.Build.VERSION.SDK_INT > 11) {
				Notification.Builder builder = new Notification.Builder(context);

				builder.setLights(16711936, 300, 1000)
						.setSmallIcon(NotifyConfig.getIconResId())
						.setLargeIcon(NotifyConfig.getLargeIconBitmap())
						.setTicker(tickerText).setContentTitle(sendName)
						.setContentText(summaryMsg)
						.setContentIntent(pendingIntent);

				// When hasCustomSound is true, only the vibrate bit survives. Otherwise, unless
				// exactly DEFAULT_SOUND was requested, a ringtone path other than the configured
				// default becomes the sound and the flags again keep only vibrate. For example,
				// DEFAULT_LIGHTS with a custom ringtone becomes 0 plus that sound.
				if (hasCustomSound) {
					defFlag &= Notification.DEFAULT_VIBRATE;
				} else if (defFlag != Notification.DEFAULT_SOUND
						&& ringtonePath != NotifyConfig.defaultRingtone) {
					defFlag &= Notification.DEFAULT_VIBRATE;
					builder.setSound(Uri.parse(ringtonePath));
				}
				Logger.debug("ECSDK.NotificationBuilder",
						"defaults flag " + defFlag);

				builder.setDefaults(defFlag);

				// A caller-supplied bitmap replaces the configured large icon set above.
				if (largeIcon != null) {
					builder.setLargeIcon(largeIcon);
				}
				notification = builder.getNotification();
			} else {
				notification = new Notification();

				notification.ledARGB = 16711936;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.icon = NotifyConfig.getIconResId();
				notification.largeIcon = NotifyConfig.getLargeIconBitmap();
				notification.tickerText = tickerText;
				Logger.debug("ECSDK.NotificationBuilder",
						"defaults flag " + defFlag);
				if (hasCustomSound) {
					defFlag &= Notification.DEFAULT_VIBRATE;
				} else if (defFlag != Notification.DEFAULT_SOUND
						&& !ringtonePath.equals(NotifyConfig.defaultRingtone)) {
					defFlag &= Notification.DEFAULT_VIBRATE;
					notification.sound = Uri.parse(ringtonePath);
				}

				notification.defaults = defFlag;
			}

			return notification;
		}

	}

	/**
	 * Supplies the total unread count, read again each time a notification is shown.
	 */
	public interface UnreadProvider {
		public int getUnreadCount();
	}
}
