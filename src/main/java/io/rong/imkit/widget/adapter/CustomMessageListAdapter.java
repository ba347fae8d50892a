/*
 * Adds a role marker beside the sender of received messages in group conversations, after the base
 * adapter has bound the row. The sender's type from the cached user info picks a teacher,
 * assistant or student icon. Notification messages and rows without a visible left avatar get no
 * marker.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import io.rong.imkit.IMClientManager;
import io.rong.imkit.R;
import io.rong.imkit.model.CustomUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * 信息列表显示
 */
public class CustomMessageListAdapter extends MessageListAdapter{
    private Map<String, UserInfo> cachedUserInfo = new TreeMap<>();

    public CustomMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        super.bindView(v, position, data);

        // Only group rows are touched; other conversation types leave the marker as the base
        // binding left it.
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            CustomUserInfo userInfo = IMClientManager.getInstance().getUser(data.getSenderUserId());
            ImageView iv_role_marker = (ImageView) v.findViewById(R.id.iv_role_marker);
            ViewHolder viewHolder = (ViewHolder) v.getTag();

            // These two object names are notifications, so the marker is hidden and nothing else
            // is done.
            if(data.getObjectName().equals("IXVORA:DayTopicNtf") || data.getObjectName().equals("RC:RcNtf")){
                iv_role_marker.setVisibility(View.GONE);
                return;
            }

            Log.d("message",viewHolder.leftIconView.getVisibility() + "===" + data.getObjectName() +"===x=="+data.getSenderUserId()+"===" + data.getMessageDirection() +
                    "==11==" + userInfo + "===="+data.getMessage()+"========="+data.getTextMessageContent());

            // A marker needs a found user, a received message and a visible left avatar; otherwise
            // it is hidden. Row views are reused, so hiding it explicitly keeps a previous row's
            // marker from showing.
            if (iv_role_marker != null && viewHolder != null && userInfo != null && data.getMessageDirection() == Message.MessageDirection.RECEIVE && viewHolder.leftIconView.getVisibility() == View.VISIBLE) {
                // Types 1 and 2 share the assistant icon; any unlisted type hides the marker.
                switch (userInfo.getUserType()) {
                    case 0:
                        iv_role_marker.setVisibility(View.VISIBLE);
                        iv_role_marker.setImageResource(R.drawable.user_type_teacher_icon);
                        break;
                    case 1:
                        iv_role_marker.setVisibility(View.VISIBLE);
                        iv_role_marker.setImageResource(R.drawable.user_type_assistant_icon);
                        break;
                    case 2:
                        iv_role_marker.setVisibility(View.VISIBLE);
                        iv_role_marker.setImageResource(R.drawable.user_type_assistant_icon);
                        break;
                    case 3:
                        iv_role_marker.setVisibility(View.VISIBLE);
                        iv_role_marker.setImageResource(R.drawable.user_type_student_icon);
                        break;
                    default:
                        iv_role_marker.setVisibility(View.GONE);
                        break;
                }
            } else {
                iv_role_marker.setVisibility(View.GONE);
            }
        }
    }

}
