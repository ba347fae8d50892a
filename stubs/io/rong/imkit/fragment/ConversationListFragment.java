/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The list of conversations, newest first; a tap opens the conversation. */
public class ConversationListFragment extends UriFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ConversationListAdapter adapter;
    private TextView statusBar;
    private final RongIMClient.OnReceiveMessageListener observer = (message, left) -> {
        onEventMainThread(new Event.OnReceiveMessageEvent(message, left));
        return false;
    };
    private final RongIMClient.ConnectionStatusListener statusObserver = this::onEventMainThread;
    private final Runnable infoObserver = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        statusBar = new TextView(context);
        statusBar.setId(R.id.rc_status_bar);
        root.addView(statusBar);
        ListView listView = new ListView(context);
        listView.setId(R.id.rc_list);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = onResolveAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        RongIMClient.getInstance().addMessageObserver(observer);
        RongIMClient.getInstance().addConnectionStatusObserver(statusObserver);
        RongUserInfoManager.getInstance().addObserver(infoObserver);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        onEventMainThread(RongIMClient.getInstance().getCurrentConnectionStatus());
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageObserver(observer);
        RongIMClient.getInstance().removeConnectionStatusObserver(statusObserver);
        RongUserInfoManager.getInstance().removeObserver(infoObserver);
        super.onDestroyView();
    }

    @Override
    protected void initFragment(Uri uri) {
        refresh();
    }

    private void refresh() {
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            list.add(new UIConversation(conversation));
        }
        adapter.setConversations(list);
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    public void updateListItem(UIConversation conversation) {
        adapter.notifyDataSetChanged();
    }

    public void onPortraitItemClick(View view, UIConversation conversation) {
        RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), conversation.getUIConversationTitle());
    }

    public boolean onPortraitItemLongClick(View view, UIConversation conversation) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UIConversation conversation = adapter.getItem(position);
        RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), conversation.getUIConversationTitle());
    }

    /**
     * A long press does nothing here, whereas the kit opens a menu to pin or delete the
     * conversation.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return false;
    }

    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusBar != null) {
            statusBar.setVisibility(status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? View.GONE : View.VISIBLE);
            // This shows the raw status name, such as NETWORK_UNAVAILABLE, whereas the kit shows a
            // readable notice for each state.
            statusBar.setText(status.name());
        }
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (adapter != null) {
            refresh();
        }
    }
}
