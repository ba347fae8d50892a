/*
 * Shows a text chat message with an optional translation. bind casts the model to SessionMessage
 * and picks the side from whether the message was sent by the login id. It lays out that bubble
 * before filling it, since layoutBubble sets bubbleView and nicknameView, which the later steps
 * use. Text and translation pass through EmojiReplacer before display, and the nickname comes from
 * the adapter's member list.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;
import cn.galsalor.classinsdk.classroom.util.EmojiReplacer;
import cn.galsalor.classinsdk.classroom.util.PhoneMasker;
import cn.galsalor.protocol.model.CrMemberInfo;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class SessionTextViewHolder extends BaseMessageViewHolder {

	private final int viewType = 0;

	private View bubbleView;
	private SessionMessage message;
	View lineView;
	EmojiconTextView translationView;
	private TextView nicknameView;
	private MessageAdapter adapter;

	public SessionTextViewHolder(MessageAdapter adapter) {
		// Requests the item view for type 0 from the adapter.
		super(adapter.inflateItemView(0));
		EOLogger.d("=========RoomSessionTextViewHolder============");
		this.adapter = adapter;
	}

	public static SessionTextViewHolder create(MessageAdapter adapter) {
		return new SessionTextViewHolder(adapter);
	}


	@Override
	public void bind(AbsMessage model) {
		EOLogger.d("=======bindData===========");
		message = (SessionMessage) model;
		String name = null;
		// With no inner message, the right bubble is shown and binding stops, leaving text,
		// translation and nickname as they were.
		if (message.getMessage() != null) {
			layoutBubble(message.getMessage().isSend(message.getLoginId()), message.getChatType());

		} else {
			layoutBubble(true, message.getChatType());
			return;
		}
		String content = message.getMessage().getContent();
		// Empty content skips the text update.
		if (!TextUtils.isEmpty(content)) {
			String emojis = EmojiReplacer.replaceEmojis(content);
			EmojiconTextView contentView = (EmojiconTextView) bubbleView.findViewById(R.id.tv_msg);
			contentView.setText(emojis);
		}

		lineView = bubbleView.findViewById(R.id.view_line);
		translationView = (EmojiconTextView) bubbleView.findViewById(R.id.target_language);
		// 翻译
		String translateContent = message.getMessage().getTranslateContent();
		// The divider line and the translation view are shown together, and only when the message
		// is flagged as translated.
		if (message.getMessage().isTranslate()) {
			String emojis = EmojiReplacer.replaceEmojis(translateContent);
			translationView.setText(emojis);
			lineView.setVisibility(View.VISIBLE);
			translationView.setVisibility(View.VISIBLE);

		} else {
			lineView.setVisibility(View.GONE);
			translationView.setVisibility(View.GONE);
		}

		List<CrMemberInfo> crMemberInfoList = adapter.getMemberList();
		// The last matching member wins, and members without a nickname show their masked mobile
		// number; with no match the name is null.
		for (int i = 0; i < crMemberInfoList.size(); i++) {
			CrMemberInfo crMemberInfo = crMemberInfoList.get(i);
			if (message.getMessage().getFromId() == crMemberInfo.getUid()) {
				name =crMemberInfo.getNickname();
				if (TextUtils.isEmpty(name)){
					name =PhoneMasker.mask(crMemberInfo.getMobile());

				}
			}
		}
		nicknameView.setText(name);
	}


	private void layoutBubble(boolean isSender, int chatType) {
		if (!isSender) {
			bubbleView = getItemView().findViewById(R.id.left_content);
			bubbleView.setVisibility(View.VISIBLE);

			getItemView().findViewById(R.id.right_content).setVisibility(View.GONE);
		} else {
			bubbleView = getItemView().findViewById(R.id.right_content);
			bubbleView.setVisibility(View.VISIBLE);

			// Here status 0 shows the error icon; the null check covers the early-return path in
			// bind.
			int error = message.getMessage() != null && message.getMessage().getStatus() == 0 ? View.VISIBLE : View.GONE;
			getItemView().findViewById(R.id.iv_msg_error).setVisibility(error);
			getItemView().findViewById(R.id.left_content).setVisibility(View.GONE);
		}

		// Taken from the visible bubble so the name lands on the side that is shown.
		nicknameView = (TextView) bubbleView.findViewById(R.id.tv_nickname);

	}
}
