/*
 * Binder implementation of the chat service: most requests are forwarded to a
 * ChatMessageController supplied through setCore, while events flow back to clients through a
 * static broadcaster that fans each one out to every callback registered on the current stub.
 * Voice recording state lives in recordId, which is set when a recording starts and reset to -1 by
 * the ImManager recording listener or by stopVoiceRecording. Voice changing runs through a lazily
 * created ISoundTouch that accepts one job at a time and reports results as onUpdate broadcasts.
 * setCore must be called before any delegated method, and destroy releases the callback list, the
 * controller and the voice changer.
 */
package com.syrenor.sdk.core.callback;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.Parameters;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.ChatMessageController;
import com.syrenor.sdk.core.base.im.ImManager;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.filter.Lifecycle;
import com.syrenor.sdk.core.jni.ISoundTouch;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.exception.ECRecordException;

import java.io.File;

public class ChatServiceStub extends ChatService.Stub implements ChatMessageController.ChatListener{

	private final static String TAG = Logger.getTag(ChatServiceStub.class);
  
	/**
	 * Most recently constructed stub; the static broadcaster reaches the callback list through it,
	 * and destroy clears it only while it still points at the stub being destroyed.
	 */
	private static ChatServiceStub instance;

	/**
	 * Remote client callbacks; RemoteCallbackList drops entries whose client process dies, and it
	 * is only iterated between beginBroadcast and finishBroadcast.
	 */
	private final RemoteCallbackList<ChatServiceCallback> callbacks = new RemoteCallbackList<ChatServiceCallback>();
	
	private  ChatCallback listener;
	private ChatMessageController core;	
	
	/**
	 * Serial number of the active voice recording; positive means recording, and -1 marks idle
	 * after a start failure, a stop, a completion or a time-out.
	 */
	private int recordId;
	private ISoundTouch soundTouch;

	/**
	 * In-process implementation of the callback interface: each method captures its arguments in a
	 * BroadcastAction and hands it to broadcast, which delivers it to every registered client.
	 */
	private static final ChatServiceCallback.Stub callbackBroadcaster = new ChatServiceCallback.Stub(){

		// Synchronized so only one begin/finish cycle runs at a time, since RemoteCallbackList
		// rejects a nested beginBroadcast; returns without doing anything when no stub instance
		// exists.
		private synchronized void broadcast(BroadcastAction action) {
			
			RemoteCallbackList<ChatServiceCallback> callbacks = instance == null ? null:instance.callbacks;

			if (callbacks == null) {
				return;
			}

			// beginBroadcast takes a snapshot of the live callbacks, and its count bounds the
			// loop.
			int callbackCount = callbacks.beginBroadcast();
			try {
				for (int i = 0; i < callbackCount; i++) {
					try {
						// A RemoteException from a dead client is ignored and a RuntimeException
						// is logged, so one failing client does not stop delivery to the others.
						action.dispatch((ChatServiceCallback) callbacks.getBroadcastItem(i));
					} catch (RemoteException e) {
						// dead listeners are skipped
					} catch (RuntimeException e) {
						Logger.error(TAG, "Caught RuntimeException in broadcast", e);
					}
				}
			} finally {
				// finishBroadcast runs even if a dispatch throws, so the next beginBroadcast can
				// start.
				callbacks.finishBroadcast();
			}
		}
		
		@Override
		public void onMessage(final int msgId ,final int status, final String content, final String notifyHeader) throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onMessage(msgId,status, content, notifyHeader);
				}
			});
		}
		
		@Override
		public void onProgress(final int msgId,final int result) throws RemoteException{
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onProgress(msgId,result);
				}
			});
		}
		
		@Override
		public void onState(final int msgId,final int stat) throws RemoteException{
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onState(msgId,stat);
				}
			});
		}

		@Override
		public void onCount(final int msgId,final int totalByte,final int progressByte) throws RemoteException {
			Logger.debug(TAG, "[notifyByteProgress] msgId :"+msgId+" , totalByte:"+totalByte+" ,progressByte:"+progressByte);
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onCount(msgId, totalByte, progressByte);
				}
			});
		}

		@Override
		public void onEvent(final int pushType ,final boolean isForce, final int port,final int versionCode ,final String serverIp,final String serverName)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					
					// 如果是相对路径，需要转成绝对路径；否则是绝对路径，直接使用
					final String url = !StringUtil.isEmpty(serverIp) && !serverIp.startsWith("http") ? UserAgent.getLvsServerUrl() + serverIp : serverIp;
					
					// A serverIp that does not start with "http" (which also covers "https") is
					// prefixed with getLvsServerUrl(), e.g. "/pkg/a" becomes that base followed by
					// "/pkg/a"; values starting with http, and those StringUtil.isEmpty accepts,
					// pass through unchanged. The URL is rebuilt for each client.
					callback.onEvent(pushType, isForce, port, versionCode, url, serverName);
				}
			});
		}

		@Override
		public void onRecordingTimeOut(final int status ,final long soundLen)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onRecordingTimeOut(status, soundLen);
				}
			});
		}

		@Override
		public void onRecordingAmplitude(final int id,final double amplitude)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onRecordingAmplitude(id,amplitude);
				}
			});
		}
		
		@Override
		public void onRecordingComplete(final int msgId) throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onRecordingComplete(msgId);					
				}
			});
		}

		@Override
		public void onUpdate(final int serialNumber, final int status)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onUpdate(serialNumber, status);
				}
			});
			
		}

		@Override
		public void onRemove(final int msgId, final int serialNumber) throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onRemove(msgId, serialNumber);
				}
			});
		}

		@Override
		public void onText(final int status, final int serialNumber, final String text) throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onText(status,serialNumber,text);
				}
			});
		}

		@Override
		public void onNotice(final int status,final int serialNumber,final String text) throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onNotice(status,serialNumber,text);
				}
			});
		}

		@Override
		public void onName(final int id,final String name)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onName(id,name);
				}
			});
		}
		
		@Override
		public void onError(final int msgId, final int error)
				throws RemoteException {
			broadcast(new BroadcastAction() {
				@Override
				public void dispatch(ChatServiceCallback callback)
						throws RemoteException {
					callback.onError(msgId,error);
				}
			});
		}
	};

	/**
	 * One callback invocation, applied by broadcast to each registered client in turn.
	 */
	private interface BroadcastAction {
		void dispatch(ChatServiceCallback callback) throws RemoteException;
	}

	 public ChatServiceStub(){

		// Each construction replaces the static instance, so events go to the newest stub's
		// callback list.
		instance = this;

		Logger.debug(TAG, "ChatServiceStub init");
	}

	/**
	 * Requires setCore to have run, because core is dereferenced without a check here and in every
	 * delegating method below.
	 */
	public Lifecycle getFilter(){
		return core.getMessageFilter();
	}

	public void setCore(ChatMessageController core) {
		this.core = core;
	}

	public void reset(){
		core.start();
	}

	public void setListener(ChatCallback listener) {
		this.listener = listener;
	}

	@Override
	public String sendMessage(ECMessage msgInfo) throws RemoteException{
		return core.sendMessage(msgInfo);
	}

	@Override
	public String deleteMessage(String serialNumber) {
		return core.deleteMessage(serialNumber);
	}

	@Override
	public String operateMessage(String id, int version)
			throws RemoteException {
		return core.operateMessage(id, version);
	}

	@Override
	public void reportDeviceInfo(String sn, String bussType, String op,String msisdn, String productId, String eParam, int length, int callId)
			throws RemoteException {
		NativeInterface.reportDeviceInfo(sn, bussType, op, msisdn, productId,
				eParam, length, callId);
	}

	@Override
	public String changeVoice(Parameters soundParam) throws RemoteException {
		
		if (soundTouch == null) {
			// Created on the first call and reused afterwards; its listener turns each result into
			// an onUpdate broadcast carrying the job's serial number and status code.
			soundTouch = new ISoundTouch(new ISoundTouch.ResultListener() {

				@Override
				public void onResult(int serialNumber, int statusCode) {
					try {
						callbackBroadcaster.onUpdate(serialNumber, statusCode);
					} catch (RemoteException e) {
						Logger.error(TAG, e, "get RemoteException on changeVoice ");
					}
				}
			});
		}
		
		// 已经有变声任务，直接返回失败
		if (soundTouch.getSerialNumber() != -1) {
			// A serial number other than -1 means the shared ISoundTouch already has a job, so
			// this request is refused with code 170022 and nothing is started.
			return RetValue.formatRetValue(170022);
		}
		
		// soundParam.value is used as the output file path; its parent directory must exist or be
		// creatable before the job starts.
		final File file = new File(soundParam.value);
		
		// 如果变声目录不存在，则创建目录
		if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
			Logger.error(TAG, "mkdirs fail.");
			// No job is started when the directory cannot be created; code 170011 is returned
			// instead.
			return RetValue.formatRetValue(170011);
		}

		// start returns the new job's serial number, which is formatted into the result string.
		return RetValue.formatSerialNum(soundTouch.start(soundParam));
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public String startVoiceRecording(String savePath) throws RemoteException {
		try {
			// Binding runs on every call and before the busy check, so the listener and voice
			// manager are in place whenever core starts a recording.
			bindRecordingCallback();
			if (isRecording()) {
				Logger.error(TAG, "SDK is recording now.");
				// A positive recordId means a recording is active, so a second start is refused
				// with code 170005.
				return RetValue.formatRetValue(170005);
			}

			// The serial number is assigned before core starts, so isRecording already reports
			// true during the start; each failure path below puts it back to -1.
			recordId = NativeInterface.getSerialNumber();
			if (core.startVoiceRecording(recordId, savePath)) {
				return RetValue.formatSerialNum(recordId);
			}else {
				// 启动录音出错
				recordId = -1;
			}

		} catch (ECRecordException e) {
			// A start that throws is also reset to idle and falls through to the generic 170010
			// result.
			recordId = -1;
			Logger.error(TAG, e, "get ECRecordException on startVoiceRecording");
		}

		// Reached only when core reports failure or throws; a successful start returns earlier
		// with its serial number.
		return RetValue.formatRetValue(170010);
	}

	@Override
	public boolean isRecording() throws RemoteException {
		// Only positive ids count, so both the initial 0 and the reset value -1 read as not
		// recording.
		return recordId>0?true:false;
	}

	@Override
	public synchronized void stopVoiceRecording() throws RemoteException {
		// When no recording is active, the method still broadcasts onRecordingComplete with the
		// current recordId (0 or -1) and resets it, so a stop request while idle also produces an
		// end event.
		final boolean isRecording = isRecording();
		
		if (isRecording) {
			// On a successful stop, the end event comes from the listener's onComplete. Otherwise
			// onRecordingComplete is broadcast here with the current recordId.
			final boolean stopResult = core.stopVoiceRecording();
			if(stopResult){
				return;
			}
			Logger.printf(TAG, "stopVoiceRecording stopResult %b", stopResult);
		}
		
		Logger.printf(TAG, "stopVoiceRecording fail ,isRecording %b", isRecording);
		callbackBroadcaster.onRecordingComplete(recordId);
		// Reset after the broadcast, so the event carries the id of the recording being ended.
		recordId = -1;
	}

	
	@Override
	public void registerCallback(ChatServiceCallback callback)
			throws RemoteException {
		// Once destroy has killed the list, registration no longer takes effect.
		callbacks.register(callback);
	}

	@Override
	public void unregisterCallback(ChatServiceCallback callback) {
		callbacks.unregister(callback);
	}

	
	@Override
	public String queryMessageReadStatus(String id, String version)
			throws RemoteException {
		return core.queryMessageReadStatus(id, version);
	}

	@Override
	public String operateMessageWithVersion(String id, String version, int pagerSize)
			throws RemoteException {
		return core.operateMessageWithVersion(id, version, pagerSize);
	}

	@Override
	public String setContactToTop(String contact, boolean flaged)
			throws RemoteException {
		return core.setContactToTop(contact, flaged);
	}

	@Override
	public String getTopContact() throws RemoteException {
		return core.getTopContact();
	}

	@Override
	public void cancelSendMessage(int msgId) throws RemoteException {
		core.cancelSendMessage(msgId);

	}

	@Override
	public String getRedpacketToken() throws RemoteException {
		return core.getRedpacketToken();
	}

	@Override
	public String setPushDisplayDetail(int id) throws RemoteException {
		return core.setPushDisplayDetail(id);
	}

	@Override
	public String sendFileMessage(boolean encode, ECMessage msg) throws RemoteException {
		return core.sendFileMessage(encode, msg);
	}

	/**
	 * Bridges ImManager recording events to client broadcasts, tagging each one with the current
	 * recordId; completion and time-out also return the stub to idle.
	 */
	private final ImManager.RecordingListener recordingListener = new ImManager.RecordingListener(){

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete() {
			try {
				callbackBroadcaster.onRecordingComplete(recordId);
				// Cleared only after the broadcast returns, so the event carries the finished
				// recording's id.
				recordId = -1;
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, e, "get RemoteException onRecordingComplete");
			}
		}

		@Override
		public void onTimeOut(int timeOut) {
			try {
				// The recording id is passed as the status argument and the time-out value as
				// soundLen.
				callbackBroadcaster.onRecordingTimeOut(recordId,timeOut);
				recordId = -1;
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
				Logger.error(TAG, localRemoteException, "get RemoteException onRecordingTimeOut");
			}
		}

		@Override
		public void onAmplitude(double amplitude) {
			try {
				// Amplitude events leave recordId unchanged, because the recording is still
				// running.
				callbackBroadcaster.onRecordingAmplitude(recordId,amplitude);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, e, "get RemoteException onRecordingAmplitude");
			}
		}

	};
	/**
	 * 绑定录音的回调
	 */
	private void bindRecordingCallback() {
		// Nothing is bound without a controller; otherwise the ImManager stored in CoreState is
		// reused, or created and stored there on first use, then given this listener and handed to
		// core as its voice record manager.
		if (core != null) {
			ImManager im = CoreState.getImManager();
			if (im == null) {
				im = ImManager.getInstance();
				CoreState.setImManager(im);
			}
			
			im.setRecordingListener(recordingListener);
			core.setVoiceRecordManager(im);
		}
	}

	public interface ChatCallback{
	}

	/**
	 * 销毁服务
	 */
	public void destroy() {
		if(callbacks != null){
			// Killing the list empties it, so later broadcasts reach no one and later
			// registrations have no effect.
			callbacks.kill();
		}
		if(core != null){
			core.release();
		}
		if(soundTouch != null){
			soundTouch.release();
		}
		// Cleared so that a later changeVoice builds a fresh ISoundTouch.
		soundTouch = null;
		// Cleared only while it still refers to this stub, so destroying an older stub leaves a
		// newer one reachable by the broadcaster.
		if (instance == this) instance = null;
		Logger.debug(TAG, "ChatServiceStub destroy");
	}

}
