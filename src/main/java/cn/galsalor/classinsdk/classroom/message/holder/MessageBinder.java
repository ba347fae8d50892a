package cn.galsalor.classinsdk.classroom.message.holder;

import cn.galsalor.classinsdk.classroom.model.AbsMessage;

/**
 * 消息的viewHolder 绑定
 */

public interface MessageBinder<T extends AbsMessage> {
	/**
	 * 绑定消息
	 */
	void bind(T model);
}
