/*
 * Interface for VoIP calling that ends calls by ID. It also bundles the types callers exchange:
 * call state, direction, call and video type enums, a call record, media-change kinds, cipher
 * hooks for audio and video payloads, and listener interfaces for errors, call-type changes, raw
 * data, frames and video size. CallEventListener gathers several of these callbacks into one
 * interface, and CallEventAdapter builds on it.
 */
package com.syrenor.sdk;

import com.syrenor.sdk.core.ErrorCallback;
import com.syrenor.sdk.core.SdkMarker;

public interface ECVoIPCallManager {
  void endCall(String callId);

  /**
   * Plain holder that pairs a call ID with an account; both fields are public and start null.
   */
  class CallIdentity {
    public String callId;
    public String account;
  }

  public enum SwitchMediaTypeAction {
    /**
     * 忽略对方的要求不改变通话类型
     */
    IGNORE,

    /**
     * 接受对方的要求改变通话类型
     */
    ACCEPT,
  }

  public enum MediaChangeType {
    /**
     * 媒体流由服务器转发
     */
    PASSBYSERVER,

    /**
     * 媒体流点对点传输
     */
    P2P
  }

  /**
   * 呼叫状态定义
   */
  enum ECCallState {

    /**
     * 呼出/呼入建立
     */
    ECCALL_PROCEEDING,

    /**
     * 被叫振铃
     */
    ECCALL_ALERTING,

    /**
     * 应答
     */
    ECCALL_ANSWERED,

    /**
     * 本地暂停
     */
    ECCALL_PAUSED,

    /**
     * 通话被对方暂停
     */
    ECCALL_PAUSED_BY_REMOTE,

    /**
     * 呼叫释放
     */
    ECCALL_RELEASED,

    /**
     * 呼叫失败
     */
    ECCALL_FAILED,

    /**
     * 调用系统相机失败
     */
    ECCALL_CAMERA_PERMISSION,

    /**
     * 打开Audio失败
     */
    ECCALL_AUDIO_PERMISSION
  }

  /**
   * 呼叫方向定义
   */
  enum ECCallDirect {

    /**
     * 呼出
     */
    EC_OUTGOING,

    /**
     * 呼入
     */
    EC_INCOMING,
  }

  enum VideoType {
    /**
     * Normal video stream
     */
    NORMAL,
    /**
     * Double video stream
     */
    DOUBLE_STREAM
  }

  /**
   * VoipMediaChangedInfo parcels this type only as VOICE or not VOICE, so any other constant, such
   * as SHARE, comes back from it as VIDEO.
   */
  enum CallType {
    /**
     * 语音
     */
    VOICE,

    /**
     * 视频
     */
        VIDEO,

        /**
         * 直拨
         */
        DIRECT,

        /**
         * 共享
         */
        SHARE,

        /**
         * 通话+共享
         */
        SHARE_CALL,

        /**
         * 语音+共享
         */
        VOICE_SHARE_CALL,

        /**
         * 视频+共享
         */
        VIDEO_SHARE_CALL,

        POLYCOM_DOUBLE_CURRENT_CALL,

        CISCO_DOUBLE_CURRENT_CALL,

        /**
         * Switching current call to double stream call.
         */
        POLYCOM_SWITCH_DOUBLE_CURRENT_CALL

    }


    /**
     * Mutable record of one call with public fields: ID, type, direction, state, the peer's
     * number, and an IP and port; port stays 0 until set.
     */
    class CallRecord {

        public String callId;

        /**
         * 呼叫通话类型
         */
        public CallType callType;

        /**
         * 呼叫方向
         */
        public ECCallDirect direction;


        /**
         * 呼叫状态
         */
        public ECCallState state;

        /**
         * 对方号码
         */
        public String account;

        public String ip;
        public int port;
    }



    /**
     * An implementation must supply both decrypt and the inherited encrypt, and each takes the
     * payload bytes and the audioOrVideo flag.
     */
    interface VoipDecipher extends ECVoIPCallManager.VoipCipher {
        byte[] decrypt(byte[] data, boolean audioOrVideo);
    }

    interface VoipCipher {
        byte[] encrypt(byte[] data, boolean audioOrVideo);
    }

    /**
     * Declares no methods of its own, so implementations take on only what ErrorCallback requires;
     * VoipStateCallbacks below has the same shape.
     */
    interface VoipCallbacks extends ErrorCallback {

    }

    interface VoipStateCallbacks extends ErrorCallback {

    }

    /**
     * Each error listener here takes an ECError, an identifying string for the failing call,
     * media, share, record, config or session, and a description.
     */
    interface CallErrorListener extends SdkMarker {
        void onCallError(ECError error, String callId, String description);
    }

    interface MediaErrorListener extends SdkMarker {
        void onMediaError(ECError error, String mediaId, String description);
    }

    interface ShareErrorListener extends SdkMarker {
        void onShareError(ECError error, String shareId, String description);
    }

    interface RecordErrorListener extends SdkMarker {
        void onRecordError(ECError error, String msg, String description);
    }

    interface ConfigErrorListener extends SdkMarker {
        void onConfigError(ECError error, String msg, String description);
    }

    interface SessionErrorListener extends SdkMarker {
        void onSessionError(ECError error, String sessionId, String description);
    }

    interface CallTypeListener {


        /**
         * 当被对端请求更改视频类型时将回调此方法
         *
         * @param callId   通话的呼叫标识
         * @param callType 要修改的通话模式
         */
        void onCallTypeRequested(String callId, CallType callType);

        /**
         * 当视频类型更改时将回调此方法
         *
         * @param callId   通话的呼叫标识
         * @param callType 修改后的通话模式
         */
        void onCallTypeChanged(String callId, CallType callType);

    }

    /**
     * The data and frame callbacks both carry the raw bytes with ssrc, timestamp and mediaType;
     * only onVoipData also reports the ECDeviceType.
     */
    interface VoipDataListener {
        /**
         * 通话数据回调
         */
        void onVoipData(String callId,ECDeviceType deviceType,byte[] data,int ssrc, int timestamp,int mediaType);
    }

    interface VoipFrameListener {
        /**
         * 通话帧回调
         */
        void onVoipFrame(String callId, byte[] data, int ssrc, int timestamp, int mediaType);
    }


    /**
     * Implementers handle six callbacks: the two from CallTypeListener, onVideoRatio from
     * VideoRatioListener, and onCallSignal, onMediaChanged and onCallRecord.
     */
    interface CallEventListener extends ECVoIPCallManager.CallTypeListener,VideoRatioListener {

        void onCallSignal(String callId, char format);

        /**
         * 媒体信息变化事件
         * @param changedInfo
         */
        void onMediaChanged(VoipMediaChangedInfo changedInfo);

        /**
         * 呼叫记录
         * @param callRecord
         */
        void onCallRecord(ECVoIPCallManager.CallRecord callRecord);

    }


    /**
     * 视频分辨率回调
     */
    interface VideoRatioListener {
        /**
         * The height and width callback of video.
         * @param videoRatio
         */
        void onVideoRatio(VideoRatio videoRatio);
    }

    /**
     * Call event adapter
     */
    abstract class CallEventAdapter implements ECVoIPCallManager.CallEventListener {

        /**
         * CallEventAdapter stays abstract and implements none of CallEventListener's methods, so a
         * subclass must still provide all six; it only adds these two empty session hooks, which a
         * subclass may override.
         */
        public void onSessionEvent(String msg, int event) {
        }

        public void onSessionEventDetail(String msg, int type, int event) {
        }

    }

}
