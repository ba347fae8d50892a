package module.classroom.sxclive.bean;

/**
 * 消息发送状态
 */
public enum MsgSendStatus {

	/**
	 * 默认的消息发送状态
	 */
	DEFAULT,

	/**
	 * 消息发送中
	 */
	SENDING,

	/**
	 * 消息发送失败
	 */
	FAILED,

	/**
	 * 消息发送成功
	 */
	SENT;

}
