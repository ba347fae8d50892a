/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;

/** The conversation list: portrait, title, latest message and unread count of each conversation. */
public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<UIConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(context, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout row = new FrameLayout(context);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        AsyncImageView portrait = new AsyncImageView(context);
        portrait.setId(R.id.rc_left);
        line.addView(portrait, new LinearLayout.LayoutParams(96, 96));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.rc_conversation_title);
        texts.addView(title);
        TextView content = new TextView(context);
        content.setId(R.id.rc_conversation_content);
        texts.addView(content);
        line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(line);
        FrameLayout unread = new FrameLayout(context);
        unread.setId(R.id.rc_unread_view_left);
        ImageView unreadIcon = new ImageView(context);
        unreadIcon.setId(R.id.rc_unread_message_icon);
        unread.addView(unreadIcon);
        TextView unreadCount = new TextView(context);
        unreadCount.setId(R.id.rc_unread_message);
        unread.addView(unreadCount);
        row.addView(unread, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        ImageView unreadIconRight = new ImageView(context);
        unreadIconRight.setId(R.id.rc_unread_message_icon_right);
        row.addView(unreadIconRight, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        return row;
    }

    /**
     * No portrait is bound, so the image view stays empty, and pinned conversations look like the
     * rest; the kit shows each conversation's portrait and sets pinned rows apart.
     */
    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(data.getUIConversationTitle());
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(data.getConversationContent());
        TextView unreadCount = (TextView) v.findViewById(R.id.rc_unread_message);
        int count = data.getUnReadMessageCount();
        boolean counting = data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING;
        unreadCount.setText(count > 0 && counting ? String.valueOf(count) : "");
        // The unread icons never get an image here, so a REMIND_ONLY row with unread messages
        // shows nothing visible. The kit shows a dot for that row instead.
        v.findViewById(R.id.rc_unread_view_left).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
