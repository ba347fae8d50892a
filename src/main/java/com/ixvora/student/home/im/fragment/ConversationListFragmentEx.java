/*
 * Customizes the RongCloud conversation list. It supplies its own adapter and opens
 * ChatMessageActivity for taps on SYSTEM conversations after zeroing their unread count. It
 * ignores the long-press action on those rows and forwards status-bar taps and incoming-message
 * events to an optional Listener. When the user is logged in elsewhere, it disconnects the client
 * and posts a code on RxBus. Item lookups by position use adapterEx, which exists only after
 * onResolveAdapter has run.
 */
package com.ixvora.student.home.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.home.im.ChatMessageActivity;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.event.RxBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.adapter.ConversationListAdapterEx;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * @Description: 重写ConversationListFragment
 */

public class ConversationListFragmentEx extends ConversationListFragment {
    /**
     * Set in onResolveAdapter; the item click and long-click handlers read rows from it by
     * position.
     */
    private ConversationListAdapterEx adapterEx;
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // Built with the global RongContext instance rather than the context argument.
        adapterEx = new ConversationListAdapterEx(RongContext.getInstance());

        return adapterEx;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // A tap on the connection status bar asks the listener to refresh; with no listener
            // set the tap does nothing.
            getView().findViewById(R.id.rc_status_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            });
        }
    }

    /**
     * Optional and null until setListener is called; every use checks for null first.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation uiConversation) {
        // A tap that AppUtils.isDoubleClick flags is dropped, so the screen is not opened twice.
        if (AppUtils.isDoubleClick(view)) {
            return;
        }
        Conversation.ConversationType type = uiConversation.getConversationType();
        // Types are compared by numeric value; every other type falls through to the base
        // behaviour.
        if(type.getValue() == Conversation.ConversationType.SYSTEM.getValue()){
            // The row's unread badge is zeroed and redrawn at once, before the asynchronous client
            // call clears the stored unread status.
            uiConversation.setUnReadMessageCount(0);
            updateListItem(uiConversation);
            clearSystemMessage();
            startActivity(new Intent(getActivity(), ChatMessageActivity.class));
        }else {
            super.onPortraitItemClick(view,uiConversation);
        }

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        if (AppUtils.isDoubleClick(view)) {
            return;
        }
        // The position goes straight into the adapter, the same lookup the long-click handler
        // uses.
        UIConversation uiConversation = adapterEx.getItem(position);
        Conversation.ConversationType type = uiConversation.getConversationType();
        if(type.getValue() == Conversation.ConversationType.SYSTEM.getValue()){
            uiConversation.setUnReadMessageCount(0);
            updateListItem(uiConversation);
            clearSystemMessage();
            startActivity(new Intent(getActivity(), ChatMessageActivity.class));
        }else {
            super.onItemClick(adapterView,view,position,l);
        }
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
        Conversation.ConversationType type = uiConversation.getConversationType();
        if(type.getValue() == Conversation.ConversationType.SYSTEM.getValue()){
           // Returns false without calling the base handler, so no base long-press action runs for
           // a SYSTEM portrait.
           return false;
        }
        return super.onPortraitItemLongClick(view,uiConversation);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        UIConversation uiConversation = adapterEx.getItem(position);
        Conversation.ConversationType type = uiConversation.getConversationType();
        if(type.getValue() == Conversation.ConversationType.SYSTEM.getValue()){
            // Returning true marks the long press as consumed, so the base menu never opens for
            // the SYSTEM row.
            return true;
        }
        return super.onItemLongClick(adapterView,view,position,l);
    }

    private void clearSystemMessage(){
        // Clears unread status for the SYSTEM conversation with target id "1"; neither callback
        // acts on the outcome.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "1", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Base handling runs first; of the branches below, only the kicked-offline case does
        // anything.
        super.onEventMainThread(status);
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
            //网络不可用
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            //用户被其它设备踢下线
            RongIMClient.getInstance().disconnect();
            // Posts the Integer 9708 on RxBus so subscribers listening for that code can react
            // after the disconnect.
            RxBus.getInstance().post(Integer.valueOf(9708));
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            //连接成功

        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            //断开连接

        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            //连接中
        }
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // After the base list handles the message, the listener is told a new message arrived.
        super.onEventMainThread(event);
        if (listener != null) {
            listener.newMessage();
        }
    }

    /**
     * Implemented by the host to hear about incoming messages and status-bar refresh requests.
     */
    public interface Listener {
        void newMessage();

        void refresh();
    }
}
