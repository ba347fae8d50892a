/*
 * Shows FileMessage items in the chat list as a plain TextView holding the file name. It also
 * gives the conversation list a summary made of the bracketed prefix followed by the name. The
 * ProviderTag binds it to FileMessage and turns off the progress display, and item clicks do
 * nothing.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

/**
 * 自定义文件消息item: the file's name.
 */
@ProviderTag(messageContent = FileMessage.class, showProgress = false)
public class XFileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, FileMessage content, UIMessage message) {
        ((TextView) view).setText(content.getName());
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        // A null message or a null name yields the prefix alone instead of the text "null".
        return new SpannableString("[文件] " + (data == null || data.getName() == null ? "" : data.getName()));
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
    }
}
