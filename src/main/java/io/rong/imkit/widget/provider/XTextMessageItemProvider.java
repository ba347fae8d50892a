/*
 * Shows TextMessage items in an XAutoLinkTextView. The text goes through AndroidEmoji.ensure both
 * for the bubble and for the conversation-list summary. The tag asks for the read state to be
 * shown, and item clicks do nothing.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.XAutoLinkTextView;
import io.rong.message.TextMessage;

/**
 * 自定义文本消息item: the text in a bold auto-link view.
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class XTextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts the view to XAutoLinkTextView, so the view created here has to stay that
        // type.
        return new XAutoLinkTextView(context);
    }

    @Override
    public void bindView(View view, int position, TextMessage content, UIMessage message) {
        ((XAutoLinkTextView) view).setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        // Returns null for a null message instead of an empty summary. bindView has no such guard.
        return data == null ? null : AndroidEmoji.ensure(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
