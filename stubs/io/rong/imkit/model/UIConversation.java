/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.model;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A conversation as the conversation list shows it. */
public class UIConversation {
    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private final Conversation conversation;
    private String title;
    private Spannable content;
    private int unReadMessageCount;
    /**
     * Every conversation counts unread messages here, whereas the kit picks the reminder type from
     * the conversation's notification setting.
     */
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    @SuppressWarnings("unchecked")
    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        // Named by the app's user or group info (its providers, or the caches they refresh), as the kit does.
        boolean group = conversation.getConversationType() == Conversation.ConversationType.GROUP;
        Group groupInfo = group ? RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId()) : null;
        UserInfo userInfo = group ? null : RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        String name = groupInfo != null ? groupInfo.getName() : userInfo != null ? userInfo.getName() : conversation.getConversationTitle();
        this.title = name != null ? name : conversation.getTargetId();
        this.unReadMessageCount = conversation.getUnreadMessageCount();
        MessageContent latest = conversation.getLatestMessage();
        if (latest != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(latest.getClass());
            // The summary is the renderer's text alone, whereas in group chats the kit also puts
            // the sender's name in front of it when the renderer's tag allows it
            // (showSummaryWithName).
            content = provider != null ? provider.getContentSummary(latest) : null;
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId() == null ? "" : conversation.getSenderUserId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public void setConversationContent(Spannable content) {
        this.content = content;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
