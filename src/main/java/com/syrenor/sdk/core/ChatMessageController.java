/*
 * Sends chat messages through the native IM engine and handles message operations, top contacts,
 * voice recording and the engine's event callback. create builds the controller and registers its
 * onIMServiceCallBack method with the native interface by name; start then starts the delivery
 * filter, and release stops it. sendMessage marks a message as an outgoing send and dispatches on
 * its type to a text, location, state or command helper, or uploads a media file inline. Each path
 * returns the native result string, and on success it replaces the session ID with a token built
 * from the native serial number.
 */
package com.syrenor.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.base.im.IMNativeObject;
import com.syrenor.sdk.core.base.im.ImManager;
import com.syrenor.sdk.core.base.im.ImUtils;
import com.syrenor.sdk.core.filter.DeliveryManager;
import com.syrenor.sdk.core.filter.Lifecycle;
import com.syrenor.sdk.core.jni.IMNativeInterface;
import com.syrenor.sdk.core.setup.DebugSwitch;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.core.BqmmPlugin;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.exception.ECRecordException;
import com.syrenor.sdk.im.ECCmdMessageBody;
import com.syrenor.sdk.im.ECFileMessageBody;
import com.syrenor.sdk.im.ECImageMessageBody;
import com.syrenor.sdk.im.ECLocationMessageBody;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECPreviewMessageBody;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.ECUserStateMessageBody;
import com.syrenor.sdk.im.ECVideoMessageBody;
import com.syrenor.sdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageController extends ContextHolder{

	
	private static final String logTag = Logger.getTag(ChatMessageController.class);

	
	/**
	 * Injected through setVoiceRecordManager; until then both recording methods log an error and
	 * return false.
	 */
	private ImManager voiceRecordManager;
	private ChatListener listener;
	/**
	 * Monitor shared by startVoiceRecording and stopRealTimeMessage, so a start and a stop never
	 * run on the manager at the same time.
	 */
	final Object lock = new Object();
	/**
	 * Created in the constructor but only started by start(); release stops it and sets it to
	 * null, and after that start does nothing.
	 */
	private Lifecycle messageFilter;


	
	/**
	 * Private, so instances come only from create, which also registers the native callback. The
	 * native AMR-NB encoder is initialized on every construction.
	 */
	private ChatMessageController(Context context) {
		super(context);
		messageFilter = new DeliveryManager(context);
		IMNativeObject.initAmrNbEncoder();
	}

	
	public void setVoiceRecordManager(ImManager recordManager){
		this.voiceRecordManager = recordManager;
	}

	
	public static ChatMessageController create(final Context context) {
		ChatMessageController controller = new ChatMessageController(context);
		
		
		// The method name and JNI signature given here must match onIMServiceCallBack (int,
		// String, int, int, String, returning Object); renaming that method or changing its
		// parameters breaks the native lookup.
		IMNativeInterface.setIMCallBackParams(controller , "onIMServiceCallBack",
				"(ILjava/lang/String;IILjava/lang/String;)Ljava/lang/Object;");
		
		
		return controller;
	}
	
	
	public Lifecycle getMessageFilter() {
		return messageFilter;
	}
	
	
	public void start() {
		if (null != messageFilter) {
			messageFilter.start();
		}
	}
	
	
	/**
	 * All fields are set before dispatch, so every type path sees a SENDING, SEND-direction
	 * message with a fresh timestamp. A type that matches no branch is logged and returns the
	 * formatted code 170012.
	 */
	public String sendMessage(final ECMessage message) {
		final ECMessage.Type messageType = message.getType();		
		
		
		// The generated id is only a placeholder: each successful send path overwrites the session
		// ID with the token built from the native serial number, and a failed send keeps this one.
		final String uuid = IMNativeObject.buildTimestampToken(String.valueOf(StringUtil.generateId(2048, 1)));
		message.setSessionId(uuid);
		message.setStatus(ECMessage.MessageStatus.SENDING);
		message.setDirection(ECMessage.Direction.SEND);
		message.setGroupId(UserAgent.getUserId());
		message.setTimestamp(StringUtil.currentTimestamp());
		// The local ID is copied from the remark, which every send path passes as the first
		// argument to its native call.
		message.setLocalId(message.getRemark());
		
		// A null sender becomes an empty string. It is passed on as the remote name to every
		// helper except the state path, and to the media option builders.
		final String remoteName = StringUtil.nullAsNil(message.getSender());
		final String messageBody = StringUtil.nullAsNil(message.getText());
		
		String resultStrValue = null;
		
		if (messageType == ECMessage.Type.TXT) {
			return sendTextMessage(message, remoteName);
		} else if (messageType == ECMessage.Type.LOCATION) {
			return sendLocationMessage(message, remoteName);
		} else if (messageType == ECMessage.Type.STATE) {
			return sendUserStateMessage(message);
		} else if (messageType == ECMessage.Type.CMD) {
			return sendCmdMessage(message, remoteName);
		} else if(MessageConverter.isMediaType(messageType)) {
			// Precondition: a media-typed message must carry an ECFileMessageBody, or this cast
			// throws ClassCastException.
			ECFileMessageBody fileMessageBody = (ECFileMessageBody) message.getBody();
			final String fileName = fileMessageBody.getFileName();
			
			int msgCategory; 
			
			String mediaInfo = ""; 
			// Falls back to an empty thumbnail name when the body has no file name.
			final String thumbName = (!TextUtils.isEmpty(fileName)) ? fileName : "";
			
			// An image body always uses its type's ordinal as the category. Any other body uses 7
			// when auto-download is off and its ordinal otherwise. Rich text then overrides
			// whatever was chosen with 8.
			if( fileMessageBody instanceof ECImageMessageBody) {
				msgCategory = message.getType().ordinal();
			} else {
				if(fileMessageBody.isAutoDownload() == false ) {
					// category for files that are not downloaded automatically
					msgCategory = 7;
				}else {
					msgCategory = message.getType().ordinal();
				}
			}
			
			if (messageType == ECMessage.Type.RICH_TEXT) {
				msgCategory = 8;
				mediaInfo = IMNativeObject.buildPreviewOpt((ECPreviewMessageBody) message.getBody(), remoteName);
			}
			
			else if( messageType == ECMessage.Type.IMAGE ) {
				mediaInfo = IMNativeObject.buildImageOpt((ECImageMessageBody) message.getBody(), remoteName);
			}
			
			else if( messageType == ECMessage.Type.VIDEO) {
				mediaInfo = IMNativeObject.buildVideoOpt((ECVideoMessageBody) message.getBody(), remoteName);
			}
			
			else if( messageType == ECMessage.Type.VOICE) {
				mediaInfo = IMNativeObject.buildVoiceOpt((ECVoiceMessageBody) message.getBody(), remoteName);
			}
			// plain file attachments build their options from the file body
			if( msgCategory == 6) {
				
				// This runs after the type-specific builders, so for category 6 the file options
				// replace any options set above. A non-image body with auto-download off has
				// category 7 and skips this step, so its mediaInfo stays empty unless its type had
				// a builder above.
				mediaInfo = IMNativeObject.buildFileOpt((ECFileMessageBody) message.getBody(), remoteName);
			}
			
			int msgSeq = message.getMsgSeq();
			
			
			
			
			
			// Uploads the local file with all the collected options in one native call. Only a
			// successful result updates the message; otherwise the raw failure value is returned
			// with the message unchanged.
			RetValue retValue = IMNativeObject.uploadMsgFile(fileMessageBody.getLocalUrl(), message.getRemark(), message.getExtraInfo(), msgCategory, message.isRead(),
					mediaInfo, thumbName , msgSeq , messageBody);
			if (retValue.isSuccess()) {
				message.setStatus(ECMessage.MessageStatus.SENDING);
				message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(retValue.getSerialNum())));
			}
			resultStrValue = retValue.getRawValue();
			
		} else {
			resultStrValue = RetValue.formatRetValue(170012);
			Logger.e(logTag, "[sendMessage]handle unknown message type. " + message.getType());
		}
		return resultStrValue;
	}
	
	
	public String deleteMessage(String messageKey) {
		
		// The key must yield a positive version through parseMessageVersion. The delete is then
		// sent as a native operation with the version in the extra slot, an empty message key and
		// the DELETE ordinal. Any key that yields zero or less returns 170012 without a native
		// call.
		int msgVer = parseMessageVersion(messageKey);
		if (msgVer > 0) {
			Logger.d(logTag, "del message ver %d", msgVer);
			return IMNativeInterface.operateMessage(String.valueOf(msgVer),"",ECMessageNotify.NotifyType.DELETE.ordinal());
		} else {
			Logger.e(logTag, "del message fail , invalid msgId %s", messageKey);
			return RetValue.formatRetValue(170012);
		}
	}
	
	
	public String operateMessage(String messageKey ,int operate) {
		return operateMessageWithVersion("", messageKey, operate);
	}
	
	/**
	 * Passes its arguments straight to the native operation and returns the result string. Unlike
	 * deleteMessage, it does no validation.
	 */
	public String operateMessageWithVersion(String extra ,String messageKey  , int operate) {
		Logger.d(logTag, "operate msg  version %s ,msgId %s , value %d", extra,  messageKey , operate);
		return IMNativeInterface.operateMessage(extra, messageKey, operate);
	}
	
	
	public String setContactToTop(String chattingTarget, boolean isTop) {
		// A null or empty target returns 170002 without reaching native code.
		if (StringUtil.isNullOrNil(chattingTarget)) {
			return RetValue.formatRetValue(170002);
		}
		Logger.d(logTag, "setContactToTop for contact = " + chattingTarget);
		return IMNativeInterface.setTopContact(chattingTarget, isTop);
	}
	
	
	public String getTopContact() {
		Logger.d(logTag, "query isTop by contact");
		return IMNativeInterface.getTopContact();
	}
	
	
	public void cancelSendMessage(int msgId) {
		Logger.d(logTag, "cancelSendMessage");
		IMNativeInterface.cancelSendMessage(msgId);
	}
	
	
	/**
	 * Tries the whole key first and then the text after the last '|'. For example, "7" gives 7
	 * directly, and "abc|42" misses on the first parse and then gives 42. A key that does not
	 * parse and has no '|' keeps the result of the first parse.
	 */
	private int parseMessageVersion(String messageKey) {
		int msgVer = StringUtil.parseInt(messageKey, -1);
		if (msgVer > 0) {
			Logger.d(logTag, "get msgVer by parseInt");
		} else {
			int index = messageKey.lastIndexOf("|");
			if (index != -1) {
				msgVer = StringUtil.parseInt(messageKey.substring(index + 1, messageKey.length()), -1);
				Logger.d(logTag, "found message ver %d", msgVer);
			}
		}
		return msgVer;
	}

	
	private String sendLocationMessage(final ECMessage message , final String remoteName) {
		// A null message or a body that is not a location body returns 170012.
		if (null == message || ( false == ( message.getBody() instanceof ECLocationMessageBody ))
				) {
			Logger.e(logTag, "ECMessage can't be without ECLocationMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		String resultStrValue = null;
		
		ECLocationMessageBody locationBody =  (ECLocationMessageBody) message.getBody();

		final String extra = StringUtil.nullAsNil(message.getExtraInfo());
		
		// The options JSON holds only apsalert, and only when the remote name is not blank;
		// otherwise it goes out as an empty object. A JSONException here is ignored.
		JSONObject opt = new JSONObject();
		if(ImUtils.isNotBlank(remoteName) ) {
			try {
				opt.put("apsalert", remoteName);
			} catch (JSONException e) {
			}
		}
		
		RetValue retValue = IMNativeObject.sendTypedMessage( message.getRemark(), MessageConverter.locationToJson(locationBody) , message.getType() , extra , message.isRead() , opt.toString() );
		if (retValue.isSuccess()) {
			message.setStatus(ECMessage.MessageStatus.SENDING);
			message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(retValue.getSerialNum())));
		}

		resultStrValue = retValue.getRawValue();
		return resultStrValue;


	}
	
	private String sendTextMessage(final ECMessage message , final String remoteName) {

		// Checks run in this order: body type (170012), text that is blank after trimming
		// (170002), then more than 4096 UTF-16 chars (170001). For example, 4096 chars pass and
		// 4097 fail. Debug-switch handling happens only for text that passed every check.
		if( !( message.getBody() instanceof ECTextMessageBody)) {
			Logger.e(logTag, "ECMessage can't be without ECTextMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		ECTextMessageBody textMessageBody = (ECTextMessageBody) message.getBody();
		
		if(textMessageBody.getText() == null || textMessageBody.getText().trim().length() == 0 ) {
			return RetValue.formatRetValue(170002);
		}
		
		if(  ! (textMessageBody.getText().length() <= 4096 )) {
			return RetValue.formatRetValue(170001);
		}
		ensureLocalCache(textMessageBody.getText());
		
		final String extra = StringUtil.nullAsNil(message.getExtraInfo());
		RetValue retValue = null;
		
		
		// group targets with mentioned users use the @ variant
		if(message.getRemark().toUpperCase().startsWith("G") && ! StringUtil.isEmpty(textMessageBody.getMentionedUsers()) ) {
			// The 'G' test ignores case on the remark's first character. If the mentioned users
			// are empty, the plain text send is used even for such a target.
			retValue = IMNativeObject.sendAtTextMessage(message.getRemark(), textMessageBody.getText(), extra, message.isRead(), textMessageBody.getMentionedUsers(), remoteName);
		} else {
			retValue = IMNativeObject.sendTextMessage(message.getRemark(), textMessageBody.getText(), extra, message.isRead(), remoteName);
		}
		if (retValue.isSuccess()) {
			message.setStatus(ECMessage.MessageStatus.SENDING);
			message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(retValue.getSerialNum())));
		}

		return retValue.getRawValue();
	}
	
	private String sendUserStateMessage(final ECMessage message) {

		if( !(message.getBody() instanceof ECUserStateMessageBody) ) {
			Logger.e(logTag, "ECMessage can't be without ECUserStateMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		String resultStrValue = null;
		
		ECUserStateMessageBody userStateMessageBody =  (ECUserStateMessageBody) message.getBody();
		
		String msg = StringUtil.nullAsNil(userStateMessageBody.getText());
		String extra = StringUtil.nullAsNil(message.getExtraInfo());
		
		// The limit applies to the text and the extra together, with nulls counted as empty. For
		// example, 1000 + 25 = 1025 chars returns 170001. The options string passed to native code
		// is always empty.
		if( (msg + extra).length() > 1024) {
			return RetValue.formatRetValue(170001);
		}
		
		
		RetValue retValue = IMNativeObject.sendUserStateMessage(message.getRemark(), userStateMessageBody.getText() ,extra , message.isRead() , "");
		if( retValue.isSuccess()) {
			message.setStatus(ECMessage.MessageStatus.SENDING);
			message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(retValue.getSerialNum())));
		}
		resultStrValue = retValue.getRawValue();
		return resultStrValue;
	}
	
	private String sendCmdMessage(final ECMessage message, final String remoteName) {

		if (  !(message.getBody() instanceof ECCmdMessageBody)) {
			Logger.e(logTag, "ECMessage can't be without ECCmdMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		ECCmdMessageBody cmdMessageBody = (ECCmdMessageBody) message.getBody();

		final String cmdContent = StringUtil.nullAsNil(cmdMessageBody.getText());
		final String extra = StringUtil.nullAsNil(message.getExtraInfo());
		
		JSONObject opt = new JSONObject();
		// Each boolean flag is sent as 1 or 0, and the offline rule as its ordinal plus one, so
		// the first rule constant becomes 1. A JSONException is only logged, and any keys added
		// before it are still sent.
		try {
			opt.put("isSave" , cmdMessageBody.pushEnabled2 ? 1 : 0 );
			opt.put("isSyncMsg" , cmdMessageBody.soundEnabled ? 1 : 0);
			opt.put("isHint", cmdMessageBody.notifyEnabled ? 1 : 0);
			opt.put("isOfflinePush", 
					(cmdMessageBody.getOfflineRule().ordinal() + 1));
			if(ImUtils.isNotBlank(remoteName) ) {
				opt.put("apsalert", remoteName);
			}
			
		} catch (JSONException e) {
			Logger.e(logTag,e, "getException on" );
		}
		
		RetValue retValue = IMNativeObject.sendCmdMessage(message.getRemark(), cmdContent, extra , message.isRead(), opt.toString());
		if (retValue.isSuccess()) {
			message.setStatus(ECMessage.MessageStatus.SENDING);
			message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(retValue.getSerialNum())));
		}

		return retValue.getRawValue();
	}
	
	
	// a text that carries a debug switch is also applied locally
	private void ensureLocalCache(String text) {
		// The parsed switch is handed to a new BqmmPlugin built with this controller's context.
		// Text without a debug switch has no local effect.
		if (DebugSwitch.isEnableDebugUrl(text)) {
			final String txt = DebugSwitch.parseDebugSwitch(text);
			new BqmmPlugin(context).onResult(txt);
		}
	}
	
	
	private boolean stopRealTimeMessage() {
		synchronized (lock) {
			Logger.i(logTag, "[stopRealTimeMessage] prepare stop voice recoding.");
			// Returns false only when no manager was injected; otherwise it stops recording and
			// returns true.
			if (voiceRecordManager == null) {
				Logger.e(logTag, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
				return false;
			}
			voiceRecordManager.stopRecording();
			Logger.i(logTag, "[stopRealTimeMessage] voice recoding stop.");
			return true;
		}
		
	}
	
	
	public boolean startVoiceRecording(final int msgId , final String remoteUser) throws ECRecordException {
		synchronized (lock) {
			// Disk space is checked before the manager, so a full disk throws ECRecordException
			// even when no manager is set. The msgId reaches the manager as its decimal string.
			if (!StringUtil.hasEnoughSpace(1)) {
				final String errorMsg = "The SDCard not enough disk space available for the print file. Delete some files.";
				Logger.e(logTag, "[startVoiceRecording] ERROR start voice recoding error: "+ errorMsg);
				throw new ECRecordException(errorMsg);
			}
			if (voiceRecordManager == null) {
				Logger.e(logTag, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
				return false;
			}
			voiceRecordManager.startRecording(String.valueOf(msgId), remoteUser);
			Logger.d(logTag, "[startVoiceRecording] current in process of voice recoding , " + "msgId : " + msgId + ".");
			return true;
		}
		
	}
	
	
	public boolean stopVoiceRecording() {
		// Public entry for stopRealTimeMessage, sharing its lock and its result.
		return stopRealTimeMessage();
	}
	
	
	public String sendFileMessage(boolean isUrl, final ECMessage message) {
		// The URL branch is taken before any null check and does its own validation. Otherwise the
		// message must be non-null, carry a file body and have a media type, or the method returns
		// 170012.
		if (isUrl) {
			return sendFileMessageByUrl(message);
		}
		if( message == null || (false == (message.getBody() instanceof ECFileMessageBody))) {
			Logger.e(logTag, "ECMessage null or without ECFileMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		if( ! MessageConverter.isMediaType(message.getType())) {
			Logger.e(logTag, "ECMessage Type without File/Image/Voice/Video .");
			return RetValue.formatRetValue(170012);
		}
		
		return buildFileMessageRequest(message, false).getRawValue();
	}
	
	
	private String sendFileMessageByUrl(final ECMessage message) {
		if( message == null || (false == MessageConverter.isMediaType(message.getType())) || (false == (message.getBody() instanceof ECFileMessageBody))) {
			Logger.e(logTag, "ECMessage null or without ECFileMessageBody .");
			return RetValue.formatRetValue(170012);
		}
		
		return buildFileMessageRequest(message, true).getRawValue();
	}

	
	/**
	 * Both file paths end here in a native download-file request that gets a fresh random UUID as
	 * its serial and a total of 0. With remoteUrl false, the body's remote URL is used; with true,
	 * the media URL from getMessageMediaUrl is used, and it may be null. The category follows the
	 * auto-download rule of sendMessage, but without its image exception or rich-text override.
	 */
	private RetValue buildFileMessageRequest(final ECMessage message, boolean remoteUrl) {
		
		
		
			ECFileMessageBody fileMessageBody = (ECFileMessageBody) message.getBody();
			
			final String remotePath = (remoteUrl == false) ? fileMessageBody.getRemoteUrl() : getMessageMediaUrl(message);
			
			final String downloadSerial = UUID.randomUUID().toString();
			
			final String localFilePath = fileMessageBody.getLocalUrl();
			
			final int downloadTotal = 0 ; 
			
			int msgCategory ;
			if(fileMessageBody.isAutoDownload() == false) {
				// category for files that are not downloaded automatically
				msgCategory = 7;  
			} else {
				msgCategory = message.getType().ordinal();
			}
			
			return IMNativeObject.downloadFileRequest(remotePath, downloadSerial, localFilePath, downloadTotal , msgCategory);
	}
	
	/**
	 * Only image, video and rich-text messages whose body has the matching class yield a value;
	 * every other case returns null. For video, the value is the thumbnail path.
	 */
	private String getMessageMediaUrl(final ECMessage message) {
		
		if( message.getType() == ECMessage.Type.IMAGE) {
			if(! (message.getBody() instanceof ECImageMessageBody)) {
				return null;
			}else {
				return ((ECImageMessageBody)message.getBody()).getThumbnailFileUrl();
			}
		} else if( message.getType() == ECMessage.Type.VIDEO) {
			if(! (message.getBody() instanceof ECVideoMessageBody)) {
				return null;
			}else {
				return ((ECVideoMessageBody)message.getBody()).getThumbnailPath();
			}
		} else if(message.getType() == ECMessage.Type.RICH_TEXT ) {
			if(! (message.getBody() instanceof ECPreviewMessageBody)) {
				return null;
			}else {
				return ((ECPreviewMessageBody)message.getBody()).getThumbnailFileUrl();
			}
		}
		return null;
	}
	
	
	public void release() {
		// A second release and any later start both do nothing, because the filter reference is
		// gone.
		if (null != messageFilter) {
			messageFilter.stop();
			messageFilter = null;
		}
		messageFilter=null;
	}

	public void setMessageListener(ChatListener chatlistener) {
		this.listener = chatlistener;
	}
	
	
	
	 
	 
	 
	 
	 
	 
	 /**
	  * A thin pass-through. This method and the next two return the native interface's result
	  * string unchanged, with no validation.
	  */
	 public String queryMessageReadStatus(String uid , String msgVersion ) {
		 Logger.d(logTag, "queryMessageReadStatus messageId %s msgVersion %s", uid , msgVersion);
		 return IMNativeInterface.queryMessageReceipt(uid, msgVersion);
	 }
	 
	 
	 
	 
	 
	 public String  getRedpacketToken() {
		 return IMNativeInterface.getRedpacketToken();
	 }

	 
	 
	 
	 public String  setPushDisplayDetail(int isDisplay) {
		 Logger.d(logTag, "setPushDisplayDetail isDisplay " + isDisplay);
		 return IMNativeInterface.setPushDisplayDetail(isDisplay);
	 }
	 
	 
	 
	 
	 public interface ChatListener {
	 }

	/** A message pushed by the server; data is its JSON with its "version". */
	public static final int EVENT_PUSH_MESSAGE = 1;

	/**
	 * Called by the native IM engine (registered by name in create) for every IM event. A pushed
	 * message is kept in the account's message cache, whose notifier hands it on.
	 */
	public Object onIMServiceCallBack(int event, String data, int serialNum, int reason, String extra) {
		Logger.d(logTag, "onIMServiceCallBack event %d serialNum %d reason %d", event, serialNum, reason);
		if (event == EVENT_PUSH_MESSAGE) {
			try {
				// A pushed message without an integer "version" throws JSONException, which is
				// logged, and the message is not stored. Events other than EVENT_PUSH_MESSAGE are
				// only logged, and the return value is always null.
				int version = new JSONObject(data).getInt("version");
				com.syrenor.sdk.core.model.AccountManager.getAccount().getCacheMsgStorage().saveMsgInfo(version, data);
			} catch (JSONException e) {
				Logger.printErrStackTrace(logTag, e, "bad pushed message");
			}
		}
		return null;
	}
	
}
