/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** One conversation: its messages and an input bar that sends text messages. */
public class ConversationFragment extends UriFragment {
    private static final int HISTORY_COUNT = 50;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private ListView listView;
    private final RongIMClient.OnReceiveMessageListener observer = (message, left) -> {
        if (message.getConversationType() == conversationType && message.getTargetId() != null
                && message.getTargetId().equals(targetId) && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            addMessage(message);
        }
        return false;
    };
    // Senders are named by the app's user info, redrawn when that info is refreshed.
    private final Runnable infoObserver = () -> adapter.notifyDataSetChanged();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout listLayout = new FrameLayout(context);
        listLayout.setId(R.id.rc_layout_msg_list);
        listView = new ListView(context);
        listView.setId(R.id.rc_list);
        listLayout.addView(listView);
        root.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RongExtension extension = new RongExtension(context);
        extension.setId(R.id.rc_extension);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = onResolveAdapter(context);
        listView.setAdapter(adapter);
        extension.setOnSendListener(this::sendText);
        initFragment(getUri());
        RongIMClient.getInstance().addMessageObserver(observer);
        RongUserInfoManager.getInstance().addObserver(infoObserver);
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageObserver(observer);
        RongUserInfoManager.getInstance().removeObserver(infoObserver);
        super.onDestroyView();
    }

    /**
     * Opening a conversation leaves its unread count unchanged here, whereas the kit clears the
     * conversation's unread status when it is entered.
     */
    @Override
    protected void initFragment(Uri uri) {
        if (uri == null) {
            return;
        }
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.getDefault()));
        targetId = uri.getQueryParameter("targetId");
        // This loads the newest 50 messages once and never anything older, whereas the kit pages
        // in older history as the list is scrolled to its top.
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, HISTORY_COUNT);
        Collections.reverse(history);
        adapter.clear();
        for (Message message : history) {
            adapter.add(new UIMessage(message));
        }
        adapter.notifyDataSetChanged();
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    private void sendText(String text) {
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        // The sent row gets no status here: success changes nothing, and failure only opens a
        // dialog with the error code's name. The kit instead marks the message as failed and
        // offers to resend it.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message attached) {
                addMessage(attached);
            }

            @Override
            public void onSuccess(Message sent) {
            }

            @Override
            public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
                onWarningDialog(String.valueOf(errorCode));
            }
        });
    }

    private void addMessage(Message message) {
        adapter.add(new UIMessage(message));
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    public void onReadReceiptStateClick(Message message) {
    }

    public void onWarningDialog(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void onShowAnnounceView(String content, String url) {
    }

    public void onShowStarAndTabletDialog(String notice) {
    }

    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
    }

    public void onEmoticonToggleClick(View v, ViewGroup emoticonBoard) {
    }
}
