/*
 * Customizes rows of the conversation list before and after the base adapter binds them. Before
 * super.bindView it rewrites the data: a sender-name prefix, a fixed title for system
 * conversations, and summary text for daily-topic and daily-explain messages, so the base binder
 * shows the rewritten content. After binding it moves the unread badge to the top right, hides
 * both unread icons and gives system conversations a local avatar.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import io.rong.imkit.IMClientManager;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.dayexplain.DayexplainMessage;
import io.rong.imkit.message.daytopic.DayTopicMessage;
import io.rong.imkit.model.CustomUserInfo;
import io.rong.imkit.model.DayTopicMode;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {

    /**
     * Created once and reused to parse daily-topic JSON content.
     */
    private Gson mGson;

    public ConversationListAdapterEx(Context context) {
        super(context);
        this.context = context;
        mGson = new Gson();
    }

    /**
     * Used by dp2px to read the display density.
     */
    private Context context;

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        if (data != null) {

            // Discussion rows are switched to REMIND_ONLY unread handling.
            if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
            }

            String name = "";
            // A name prefix such as "A:" comes from the cached user for the conversation's target
            // id; it stays empty when no user is found.
            CustomUserInfo customUserInfo = IMClientManager.getInstance().getUser(data.getConversationTargetId());
            if (customUserInfo != null)
                name = customUserInfo.getName() + ":";

            // There is no prefix when the latest message came from the current user.
            if (data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                name = "";
            }

            // System conversations get a fixed title and prefix, plus placeholder text when there
            // is no message content.
            if (data.getConversationType().getValue() == Conversation.ConversationType.SYSTEM.getValue()) {
                name = "学习提醒";
                data.setUIConversationTitle("学习提醒");

                if (data.getMessageContent() == null) {
                    data.setConversationContent(new SpannableString("暂无提醒"));
                }
            }

            if (data.getMessageContent() instanceof DayTopicMessage) {
                String daytopic = ((DayTopicMessage) data.getMessageContent()).getContent();
                // Group topics parse the content as DayTopicMode JSON and use its name; private
                // and all other types both use the name prefix, giving for example "[每日一题]A:
                // 我发布了每日一题".
                daytopic = data.getConversationType() == Conversation.ConversationType.GROUP ?
                        "[每日一题]" + mGson.fromJson(daytopic, DayTopicMode.class).getName() + ": @all 我发布了每日一题" : (
                        data.getConversationType() == Conversation.ConversationType.PRIVATE ?
                                "[每日一题]" + name + " 我发布了每日一题" : "[每日一题]" + name + " 我发布了每日一题");
                data.setConversationContent(new SpannableString(daytopic));
            } else if (data.getMessageContent() instanceof DayexplainMessage) {
                String val = "[每日一题]" + name + " @all 我发布了解题答案";
                data.setConversationContent(new SpannableString(val));
            }


            // Base binding runs after the content is rewritten, so it renders the new text.
            super.bindView(v, position, data);

                // Places the unread badge at the right with a 10dp right margin and a 7dp top
                // margin; the layout params are replaced on each bind.
                FrameLayout rc_unread_view = (FrameLayout) v.findViewById(R.id.rc_unread_view_left);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.rightMargin = dp2px(10);
                layoutParams.topMargin = dp2px(7);
                rc_unread_view.setLayoutParams(layoutParams);

            ImageView rc_unread_message_icon_right = (ImageView) v.findViewById(R.id.rc_unread_message_icon_right);
            ImageView rc_unread_message_icon = (ImageView) v.findViewById(R.id.rc_unread_message_icon);
            // Both unread message icons are hidden on every bind, whatever the base binding set.
            rc_unread_message_icon.setVisibility(View.GONE);
            rc_unread_message_icon_right.setVisibility(View.GONE);

            if(data.getConversationType().getValue() == Conversation.ConversationType.SYSTEM.getValue()){
                // Uses an empty URL with the local study-notice drawable as the avatar for system
                // conversations.
                AsyncImageView asyncImageView = (AsyncImageView)v.findViewById(R.id.rc_left);
                asyncImageView.setAvatar("",R.drawable.icon_study_notice);
            }

        }

    }

    private void setTextStyle(UIConversation data, String val) {
        SpannableString spannableString;
        if (data.getUnReadMessageCount() > 0) {
            val = "[有人@我] " + val;
            spannableString = new SpannableString(val);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(val);
        }
        data.setConversationContent(spannableString);
    }

    private int dp2px(float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 28.0, which becomes 28, and 7dp gives 19.75, which becomes 19.
        return (int) (value * scale + 0.5f);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
