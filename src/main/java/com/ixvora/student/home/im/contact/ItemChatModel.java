/*
 * Row model for one chat-search hit. It resolves the conversation's display name and avatar, first
 * from the local greenDAO friend or group table and then from RongUserInfoManager's cache. It then
 * shows either the latest message or a count of matching messages. The resolved name is cached so
 * that IMSearchActivity's click handler can use it as the conversation title.
 */
package com.ixvora.student.home.im.contact;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.cenment.CementAdapter;
import com.ixvora.student.cenment.CementModel;
import com.ixvora.student.cenment.CementViewHolder;
import com.ixvora.student.db.DbHelper;
import com.ixvora.student.greendao.IMFriendDao;
import com.ixvora.student.greendao.IMGroupsDao;
import com.ixvora.student.home.im.model.contact.IMFriend;
import com.ixvora.student.home.im.model.contact.IMGroups;
import com.ixvora.student.utils.KeywordHighlighter;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.view.CircleImageView;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;

public class ItemChatModel extends CementModel<ItemChatModel.ItemChatViewHolder> {

    private SearchConversationResult mIMChat;
    /**
     * Set only when bindData resolves a name. It stays null before binding, for groups found only
     * in the Rong cache, and for targets with no info at all.
     */
    private String name;

    public ItemChatModel(SearchConversationResult imChat) {
        this.mIMChat = imChat;
    }

    @Override
    public CementAdapter.ViewHolderCreator<ItemChatViewHolder> getViewHolderCreator() {
        return itemView -> new ItemChatViewHolder(itemView);
    }

    @Override
    public void bindData(@NonNull ItemChatViewHolder holder) {
        super.bindData(holder);
        // A missing result or conversation leaves the row without any bound text.
        if (null == mIMChat) return;
        if (null == mIMChat.getConversation()) return;
        Conversation conversation = mIMChat.getConversation();
        int matchCount = mIMChat.getMatchCount();
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            IMFriend imFriend = null;
            // unique() throws if more than one row matches; the exception is logged and the row is
            // treated as not found, so the Rong cache is used instead.
            try {
                imFriend = DbHelper.getDaoSession().getIMFriendDao().queryBuilder().where(IMFriendDao.Properties.friendIdProperty.eq(conversation.getTargetId())).unique();
            } catch (Exception e) {
                Logger.logError("ys", e.getMessage());
            }
            if (imFriend != null) {
                name = imFriend.getName();
                holder.mTvName.setText(imFriend.getName());
                Glide.with(holder.mIvHead.getContext())//上下文
                        .applyDefaultRequestOptions(new RequestOptions()
                                //缺省图片
                                .placeholder(R.drawable.ic_teacher_default)
                        )
                        .load(imFriend.getPortraitUri())
                        .into(holder.mIvHead); //图片显示到哪个View上
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                if (userInfo != null) {
                    // An empty user name falls back to the user id, both for display and for the
                    // cached name.
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        name = userInfo.getName();
                        holder.mTvName.setText(userInfo.getName());
                    } else {
                        name = userInfo.getUserId();
                        holder.mTvName.setText(userInfo.getUserId());
                    }
                    Glide.with(holder.mIvHead.getContext())//上下文
                            .applyDefaultRequestOptions(new RequestOptions()
                                    //缺省图片
                                    .placeholder(R.drawable.ic_teacher_default)
                            )
                            .load(userInfo.getPortraitUri())
                            .into(holder.mIvHead); //图片显示到哪个View上
                } else {
                    // With no local or cached user info, the raw target id is shown, no avatar is
                    // loaded and name stays unset.
                    holder.mTvName.setText(conversation.getTargetId());
                }
            }
        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            IMGroups imFriend = null;
            try {
                imFriend = DbHelper.getDaoSession().getIMGroupsDao().queryBuilder().where(IMGroupsDao.Properties.groupsIdProperty.eq(conversation.getTargetId())).unique();
            } catch (Exception e) {
                Logger.logError("ys", e.getMessage());
            }
            if (imFriend != null) {
                name = imFriend.getName();
                holder.mTvName.setText(imFriend.getName());
                Glide.with(holder.mIvHead.getContext())//上下文
                        .applyDefaultRequestOptions(new RequestOptions()
                                //缺省图片
                                .placeholder(R.drawable.ic_teacher_default)
                        )
                        .load(imFriend.getPortraitUri())
                        .into(holder.mIvHead); //图片显示到哪个View上
            } else {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                // When the group is unknown to both sources, neither the name text nor the avatar
                // is set.
                if (group != null) {
                    holder.mTvName.setText(group.getName());
                    Glide.with(holder.mIvHead.getContext())//上下文
                            .applyDefaultRequestOptions(new RequestOptions()
                                    //缺省图片
                                    .placeholder(R.drawable.ic_teacher_default)
                            )
                            .load(group.getPortraitUri())
                            .into(holder.mIvHead); //图片显示到哪个View上
                }
            }
        }
        // Exactly one match shows the conversation's latest message through KeywordHighlighter.
        // Any other count, including 0, shows a summary; for example, matchCount 3 shows
        // 有3条相关消息记录.
        if (matchCount == 1) {
            holder.mTvChat.setText(KeywordHighlighter.highlight("", conversation.getLatestMessage()));
        } else {
            holder.mTvChat.setText("有" + matchCount + "条相关消息记录");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_im_chat;
    }

    /**
     * Holds the name, avatar and message views looked up from item_im_chat.
     */
    public class ItemChatViewHolder extends CementViewHolder {

        private TextView mTvName, mTvChat;
        private CircleImageView mIvHead;

        public ItemChatViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_im_chat_name);
            mIvHead = itemView.findViewById(R.id.iv_im_chat_head);
            mTvChat = itemView.findViewById(R.id.tv_im_chat);
        }
    }

    public SearchConversationResult getIMChat() {
        return mIMChat;
    }

    /**
     * Returns the name cached by the last bindData call, or null as described for the field.
     */
    public String getName() {
        return name;
    }
}
