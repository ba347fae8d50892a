/*
 * Row for system notices. The view of type -1 is requested from the adapter and its text view is
 * found once in the constructor. bind casts the model to SessionMessage and shows the inner
 * message's content as is.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;

/**
 * 系统消息ViewHolder
 */

public class SystemNoticeViewHolder extends BaseMessageViewHolder {
	private MessageAdapter adapter;
	private SessionMessage message;

	TextView textView;

	public SystemNoticeViewHolder(MessageAdapter adapter) {
		super(adapter.inflateItemView(- 1));
		this.adapter = adapter;
		textView = (TextView) itemView.findViewById(R.id.tv_msg);
	}

	public static SystemNoticeViewHolder create(MessageAdapter adapter) {
		return new SystemNoticeViewHolder(adapter);
	}

	@Override
	public void bind(AbsMessage model) {
		message = (SessionMessage) model;
		textView.setText(message.getMessage().getContent());
	}
}
