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
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/** The messages of a conversation, oldest first; each bubble is drawn by the renderer registered for its type. */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public FrameLayout contentView;
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void addCollection(List<UIMessage> list) {
        messages.addAll(list);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(context, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = new AsyncImageView(context);
        holder.leftIconView.setId(R.id.rc_left);
        row.addView(holder.leftIconView, new LinearLayout.LayoutParams(96, 96));
        ImageView roleMarker = new ImageView(context);
        roleMarker.setId(R.id.iv_role_marker);
        roleMarker.setVisibility(View.GONE);
        row.addView(roleMarker, new LinearLayout.LayoutParams(48, 48));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        holder.nameView = new TextView(context);
        holder.nameView.setId(R.id.rc_title);
        column.addView(holder.nameView);
        holder.contentView = new FrameLayout(context);
        holder.contentView.setId(R.id.rc_content);
        column.addView(holder.contentView);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.rightIconView = new AsyncImageView(context);
        holder.rightIconView.setId(R.id.rc_right);
        row.addView(holder.rightIconView, new LinearLayout.LayoutParams(96, 96));
        row.setTag(holder);
        return row;
    }

    /**
     * The renderer's ProviderTag is ignored here, so every message gets a sender name and a side
     * portrait and is never centred or hidden; the kit lays out each bubble by that tag.
     */
    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        // The portrait views get no picture here, whereas the kit loads the sender's portrait into
        // them.
        holder.leftIconView.setVisibility(sent ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(sent ? View.VISIBLE : View.GONE);
        UserInfo sender = data.getSenderUserId() == null ? null : RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        holder.nameView.setText(sender != null ? sender.getName() : data.getSenderUserId());
        holder.nameView.setGravity(sent ? Gravity.END : Gravity.START);
        IContainerItemProvider.MessageProvider provider = data.getContent() == null ? null : RongIM.getMessageTemplate(data.getContent().getClass());
        holder.contentView.removeAllViews();
        if (provider == null) {
            return;
        }
        View content = provider.newView(context, holder.contentView);
        holder.contentView.addView(content);
        provider.bindView(content, position, data.getContent(), data);
        // Only a click is passed to the renderer; the kit also passes long clicks, which open the
        // menu of long-click actions.
        content.setOnClickListener(view -> provider.onItemClick(view, position, data.getContent(), data));
    }
}
