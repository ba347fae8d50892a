/*
 * Extends the RongCloud conversation screen: it swaps in a custom message list adapter, reads the
 * conversation type and target id from the launch URI, hides the warning dialog for chatroom URIs
 * and shows no announcement or star/tablet dialog. onCreateView keeps the extension panel and
 * message ListView, and the plugin and emoticon toggle handlers use them to scroll the list to its
 * last message when the panel is not expanded. Both fields stay null until onCreateView has run.
 */
package com.ixvora.student.home.im.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvora.student.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.CustomMessageListAdapter;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Locale;

public class ConversationFragmentEx extends ConversationFragment {


    /**
     * Parsed from the URI's last path segment in initFragment; stays null if that URI was null.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Starts empty; initFragment replaces it with the "targetId" query parameter, which is null
     * when the URI lacks one.
     */
    private String mTargetId = "";
    private RongExtension rongExtension;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        // The list sits inside the rc_layout_msg_list container, so it is found in two steps with
        // the base class's findViewById(View, int) helper.
        listView = (ListView) findViewById(findViewById(view, R.id.rc_layout_msg_list),R.id.rc_list) ;
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);

        if (uri != null) {
            // Example: a last segment "private" becomes "PRIVATE" and maps to that enum constant.
            // Locale.US keeps the upper-casing the same on any device locale. A segment matching
            // no constant makes valueOf throw IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // The base fragment renders messages with whatever adapter this returns.
        return new CustomMessageListAdapter(context);
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
        Conversation.ConversationType type = message.getConversationType();
    }

    @Override
    public void onWarningDialog(String msg) {
        // Only an exact, lower-case "chatroom" segment skips the base dialog; the comparison is
        // case-sensitive, unlike the upper-cased parse in initFragment.
        String param = getUri().getLastPathSegment();
        if (!param.equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    /**
     * Empty body and no super call, so the base announcement view is never shown.
     */
    @Override
    public void onShowAnnounceView(String content, String url) {
    }


    /**
     * Likewise empty, so this dialog never appears.
     */
    @Override
    public void onShowStarAndTabletDialog(String notice) {
    }


    @Override
    public void onPause() {
        super.onPause();
        // The custom-service evaluation listener is cleared on the client singleton only when the
        // activity is finishing; an ordinary pause leaves it set.
        if (getActivity() != null) {
            if (getActivity().isFinishing())
                RongIMClient.getInstance().setCustomServiceHumanEvaluateListener(null);
        }
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
        // No super call, so this replaces the base toggle handling; the scroll runs only when the
        // panel is not expanded at click time.
        if (!rongExtension.isExtensionExpanded()) {
            // The 100 ms delay lets the layout settle before the selection is set.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    // Example: 20 rows with one header and one footer give 20 - 1 - 1 = 18, the
                    // last message row when the header sits at index 0.
                    listView.setSelection(listView.getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount());
                }
            }, 100);
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup emoticonBoard) {
        // Same delayed scroll to the last message as the plugin toggle.
        if (!rongExtension.isExtensionExpanded()) {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(listView.getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount());
                }
            }, 100);
        }
    }


}
