/*
 * Shows an explanation message as a horizontally centered item with no portrait, made of a plain
 * text line and a colored text line, and gives no conversation-list summary. A tap posts the topic
 * details to IMRxBus the same way DayTopicProvider does. Here the presenter id is taken from the
 * message, and isMe is false.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.IMRxBus;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.dayexplain.DayexplainMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

@ProviderTag(messageContent = DayexplainMessage.class, showProgress = false, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class DayexplainProvider extends IContainerItemProvider.MessageProvider<DayexplainMessage> {
    /**
     * Always null, so this message type adds no summary text.
     */
    @Override
    public Spannable getContentSummary(DayexplainMessage data) {
        return null;
    }

    Gson mGson;

    @Override
    public View newView(Context context, ViewGroup group) {
        mGson = new Gson();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dayexplain_message_layout, null);

        ViewHolder holder = new ViewHolder();

        // Despite the field names, mLeftHint shows the plain content and mRightHint shows the
        // colored content.
        holder.mLeftHint = (TextView) view.findViewById(R.id.day_explain_content_text);
        holder.mRightHint = (TextView) view.findViewById(R.id.day_explain_color_content_text);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, DayexplainMessage data, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.mLeftHint.setText(data.getContent());
        holder.mRightHint.setText(data.getColorContent());
    }

    /**
     * topicCode and presenterUserId come straight from the message with no JSON parsing, whatever
     * the conversation type. userId and currentUserId are the current user.
     */
    @Override
    public void onItemClick(View view, int i, DayexplainMessage data, UIMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("topicCode", data.getTopicCode());
        bundle.putString("presenterUserId", data.getPresenterUserId());
        bundle.putString("userId", RongIM.getInstance().getCurrentUserId());
        bundle.putString("targetId", message.getTargetId());
        bundle.putInt("conversationType", message.getConversationType().getValue());
        bundle.putString("currentUserId", RongIM.getInstance().getCurrentUserId());
        bundle.putBoolean("isMe", false);

        // This is android.os.Message through the import, not the IM message type.
        Message mess = new Message();
        mess.what = 1;
        mess.obj = bundle;
        IMRxBus.getInstance().send(mess);
    }

    @Override
    public void onItemLongClick(View view, int i, DayexplainMessage data, UIMessage message) {

    }

    /**
     * Holds the two text views found once in newView and read back in bindView.
     */
    class ViewHolder {
        TextView mLeftHint;
        TextView mRightHint;
    }
}
