/*
 * Shows a day-topic chat message as a left or right bubble, gives a short summary for the
 * conversation list, and on tap posts the topic details to IMRxBus. newView inflates the layout,
 * creates the Gson instance and stores a ViewHolder as the view's tag. bindView and onItemClick
 * then reuse both. In group conversations the message content is itself a JSON string that is
 * parsed into a DayTopicMode. In other conversation types the message's own fields are used
 * directly.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import io.rong.imkit.IMRxBus;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.message.daytopic.DayTopicMessage;
import io.rong.imkit.model.DayTopicExtraMode;
import io.rong.imkit.model.DayTopicMode;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = DayTopicMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false, showSummaryWithName = false)
public class DayTopicProvider extends IContainerItemProvider.MessageProvider<DayTopicMessage> {
    /**
     * Cuts the content to its first 100 characters before emoji handling, so a 250-character
     * content keeps characters 0 to 99 and shorter text passes unchanged. A null message or null
     * content gives a null summary.
     */
    @Override
    public Spannable getContentSummary(DayTopicMessage data) {
        if (data == null) {
            return null;
        }

        String content = data.getContent();

        if (content != null) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }
        return null;
    }

    /**
     * Shared by bindView and onItemClick but only assigned in newView, so both rely on newView
     * having run on this provider instance first. Each newView call replaces it with a new
     * instance.
     */
    Gson mGson;
    @Override
    public View newView(Context context, ViewGroup group) {
        mGson = new Gson();
        // The holder is stored as the view's tag below so that bindView can get the cached child
        // views back without looking them up again.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_daytopic_message_layout, null);

        ViewHolder holder = new ViewHolder();
        holder.view = view.findViewById(R.id.day_topic_content_layout);

        holder.mLeftHint = (TextView) view.findViewById(R.id.day_topic_hint_left);
        holder.mRightHint = (TextView) view.findViewById(R.id.day_topic_hint_right);
        holder.mUserName = (TextView) view.findViewById(R.id.day_topic_name_left);
        holder.mTitleText = (TextView) view.findViewById(R.id.day_topic_content_title);
        holder.mContentText = (TextView) view.findViewById(R.id.day_topic_content_msg);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, DayTopicMessage data, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent messages get the right bubble with the sender name hidden and the left hint shown.
        // Received messages mirror this with the left bubble, the name shown and the right hint
        // shown.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.view.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.mUserName.setVisibility(View.GONE);
            holder.mLeftHint.setVisibility(View.VISIBLE);
            holder.mRightHint.setVisibility(View.GONE);
        } else {
            holder.view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.mUserName.setVisibility(View.VISIBLE);
            holder.mLeftHint.setVisibility(View.GONE);
            holder.mRightHint.setVisibility(View.VISIBLE);
        }

        if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
            // In groups the title, colored content and sender name come from the parsed JSON
            // content rather than from the message's own fields.
            DayTopicMode mode = mGson.fromJson(data.getContent(), DayTopicMode.class);
            holder.mTitleText.setText(mode.getContent());
            holder.mContentText.setText(mode.getColorContent());
            // The name is only set for received messages, because sent messages hide the name view
            // above.
            if (uiMessage.getMessageDirection() != Message.MessageDirection.SEND) {
                holder.mUserName.setText(mode.getName());
            }
        } else {
            holder.mTitleText.setText(data.getContent());
            holder.mContentText.setText(data.getColorContent());
            if (uiMessage.getMessageDirection() != Message.MessageDirection.SEND) {
                holder.mUserName.setText(data.getName());
            }
        }
    }

    /**
     * Builds the tap event Bundle. In groups the topic code needs two parsing steps: the content
     * is parsed into a DayTopicMode, then its extra string is parsed into a DayTopicExtraMode.
     * presenterUserId, userId and currentUserId are all the current user here, and isMe is true.
     */
    @Override
    public void onItemClick(View view, int i, DayTopicMessage data, UIMessage message) {
        Bundle bundle = new Bundle();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            DayTopicMode mode = mGson.fromJson(data.getContent(), DayTopicMode.class);
            DayTopicExtraMode extra = mGson.fromJson(mode.getExtra(), DayTopicExtraMode.class);
            bundle.putString("topicCode", extra.getTopicCode());
        } else {
            bundle.putString("topicCode", data.getTopicCode());
        }
        bundle.putString("presenterUserId", RongIM.getInstance().getCurrentUserId());
        bundle.putString("userId", RongIM.getInstance().getCurrentUserId());
        bundle.putString("targetId", message.getTargetId());
        bundle.putInt("conversationType", message.getConversationType().getValue());
        bundle.putString("currentUserId", RongIM.getInstance().getCurrentUserId());
        bundle.putBoolean("isMe", true);

        // DayexplainProvider sends the same what value of 1, and its Bundle differs only in isMe
        // and in where presenterUserId comes from.
        android.os.Message mess = new android.os.Message();
        mess.what = 1;
        mess.obj = bundle;
        IMRxBus.getInstance().send(mess);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int i, DayTopicMessage data, UIMessage message) {

    }

    /**
     * Caches the child views. view is the bubble container whose background changes with the
     * message direction.
     */
    class ViewHolder {
        TextView mLeftHint;
        TextView mUserName;
        TextView mRightHint;
        TextView mTitleText;
        TextView mContentText;
        View view;
    }
}
