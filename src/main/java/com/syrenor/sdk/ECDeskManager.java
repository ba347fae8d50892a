/*
 * Declares agent event types and the callback interfaces used to report agent operations.
 * ECAgentManagerType binds each event to a hex code returned by event(). The callbacks extend
 * SdkMarker with one onResult taking an ECError first. AgentSessionCallback is the exception: it
 * extends ErrorCallback and adds no methods of its own.
 */
package com.syrenor.sdk;

import com.syrenor.sdk.core.SdkMarker;
import com.syrenor.sdk.core.ErrorCallback;

/**
 * 坐席管理接口及其回调。
 */
public interface ECDeskManager {

    /**
     * 坐席事件类型
     * 
     */
	public enum ECAgentManagerType {

		/**
		 * 页面排队信息
		 */
		MANAGER_UPDATE(0x17),

		/**
		 * 坐席登录时的通知
		 */
		KF_ON_WORK(0x2F),

		/**
		 * 坐席登出时的通知
		 */
		KF_OFF_WORK(0x31),

		/**
		 * 为客户转接专家
		 */
		TRANS_KF(0x37),

		/**
		 * 新用户链接提示
		 */
		NEW_USER_ASK(0x3b),

		/**
		 * 释放用户
		 */
		USER_END_ASK(0x3c),

		/**
		 * 置闲
		 */
		READY(0x41),

		/**
		 * 置忙
		 */
		NOT_READY(0x42),

		/**
		 * 建立IM
		 */
		START_IM_WITH_USER(0x43),

		/**
		 * 释放IM
		 */
		STOP_IM_WITH_USER(0x44),

		/**
		 * 转移
		 */
		TRANSFER_QUEUE(0x45),

		/**
		 * 创建会议 进入会议
		 */
		ENTER_IM_CONF(0x46),

		/**
		 * verto option
		 */
		MAKE_CALL(0x47),

		/**
		 * verto answer
		 */
		ANSWER_CALL(0x48),

		/**
		 * 结束电话
		 */
		RELEASE_CALL(0x49),

		/**
		 * 新用户语音呼入
		 */
		NEW_USER_CALL_IN(0x4c),

		/**
		 * 用户挂断
		 */
		USER_RELEASE_CALL(0x4d);

		/**
		 * Package-private and not final, so classes in com.syrenor.sdk can reassign a constant's
		 * code. event() returns whatever this field currently holds.
		 */
		int mValue;

		ECAgentManagerType(int value) {
			mValue = value;
		}

		/**
		 * For example, READY returns 0x41 (65) and NOT_READY 0x42 (66). The codes have gaps, such
		 * as 0x2F followed by 0x31, so the ordinal cannot replace the code.
		 */
		public int event() {
			return mValue;
		}
	}

    interface AgentSessionCallback extends ErrorCallback {
    }

    public interface AgentVoidCallback extends SdkMarker {
        void onResult(ECError error);
    }

    public interface AgentNotifyCallback extends SdkMarker {
        void onResult(ECError error);
    }

    public interface AgentResultCallback extends SdkMarker {
        void onResult(ECError error, String result);
    }

    public interface AgentActionCallback extends SdkMarker {
        void onResult(ECError error);

    }

    public interface AgentStatusCallback extends SdkMarker {
        /**
         * @param err
         *            错误码
         * @param userName
         *            座席号
         */
        void onResult(ECError err, String userName);
    }

    public interface AgentTextCallback extends SdkMarker {
        /**
         * @param err
         *            错误码
         * @param userName
         *            座席号
         */
        void onResult(ECError err, String userName);
    }

    public interface AgentStringCallback extends SdkMarker {
        void onResult(ECError err, String url);
    }

    /**
     * Delivers the event as an enum constant; callers that need the integer code call event() on
     * it.
     */
    public interface AgentTypeCallback extends SdkMarker {
        void onResult(ECError err, ECAgentManagerType event);
    }

}
