/* Stand-in for the Rong IM SDK (IMLib): not the real library; an in-memory stand-in for the IM cloud, local to this process. */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;

/**
 * The IM client. The stand-in keeps conversations and messages of this process in memory; a
 * connection succeeds for any non-empty token, and the token names the connected user.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<OnReceiveMessageListener> messageObservers = new ArrayList<>();
    private final List<ConnectionStatusListener> statusObservers = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus connectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public enum ErrorCode {
        UNKNOWN(-1), RC_NET_UNAVAILABLE(30002), RC_CONN_USER_OR_PASSWD_ERROR(31004), NOT_CONNECTED(33001), PARAMETER_ERROR(33003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return name();
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), SERVER_INVALID(5);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the outcome through the callback before returning, on the calling thread. The SDK,
     * unlike this stub, connects over the network and calls back later.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        INSTANCE.currentUserId = token;
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        connectionStatus = status;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
        for (ConnectionStatusListener observer : new ArrayList<>(statusObservers)) {
            observer.onChanged(status);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        currentUserId = null;
    }

    /** Observers told of every message that reaches this client, sent or received. */
    public void addMessageObserver(OnReceiveMessageListener observer) {
        messageObservers.add(observer);
    }

    public void removeMessageObserver(OnReceiveMessageListener observer) {
        messageObservers.remove(observer);
    }

    /** Observers told of every change of the connection state (the kit's screens), besides the app's listener. */
    public void addConnectionStatusObserver(ConnectionStatusListener observer) {
        statusObservers.add(observer);
    }

    public void removeConnectionStatusObserver(ConnectionStatusListener observer) {
        statusObservers.remove(observer);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<Message>());
        }
        return conversation;
    }

    private void store(Message message) {
        message.setMessageId(nextMessageId++);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
        // Every message is kept whatever the flag of its MessageTag. The SDK stores only types
        // flagged ISPERSISTED.
        messages.get(key(message.getConversationType(), message.getTargetId())).add(message);
        conversation.setLatest(message);
        // Each received message raises the unread count whatever its MessageTag flag. The SDK
        // counts only types flagged ISCOUNTED.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        for (OnReceiveMessageListener observer : new ArrayList<>(messageObservers)) {
            // left is always 0 here. The SDK passes the number of messages still to come in the
            // same batch.
            observer.onReceived(message, 0);
        }
    }

    /**
     * pushContent and pushData are ignored here. The SDK uses them for the offline push
     * notification. Nothing goes over a network, so success depends only on the stored connection
     * status.
     */
    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        if (connectionStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
            return message;
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message;
    }

    /** A message that reaches this client from the cloud: stored, then handed to the receive listener. */
    public void onMessageArrived(Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        store(message);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> stored = messages.get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        if (stored == null) {
            return result;
        }
        for (int i = stored.size() - 1; i >= 0 && result.size() < count; i--) {
            Message message = stored.get(i);
            if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Calls back before returning. The SDK reads its store in the background and calls back later.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (left, right) -> {
            if (left.isTop() != right.isTop()) {
                return left.isTop() ? -1 : 1;
            }
            return Long.compare(right.getSentTime(), left.getSentTime());
        });
        return list;
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        callback.onSuccess(conversations.get(key(type, targetId)));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        conversationOf(type, targetId).setTop(isTop);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        callback.onSuccess(conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        conversationOf(type, targetId).setNotificationStatus(status);
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Message> stored = messages.get(key(type, targetId));
        if (stored != null) {
            stored.clear();
            conversations.get(key(type, targetId)).setLatest(null);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * Deletes from this process's in-memory store the messages sent at or before recordTime, and
     * leaves the conversation's latest message as it was. The SDK instead deletes them from the
     * server's history.
     */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        List<Message> stored = messages.get(key(type, targetId));
        if (stored != null) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (stored.get(i).getSentTime() <= recordTime) {
                    stored.remove(i);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    /** Finds the conversations of the given types whose messages of the given object names hold the keyword. */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        List<Conversation.ConversationType> typeList = Arrays.asList(types);
        List<String> nameList = Arrays.asList(objectNames);
        List<SearchConversationResult> results = new ArrayList<>();
        for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
            Conversation conversation = entry.getValue();
            if (!typeList.contains(conversation.getConversationType())) {
                continue;
            }
            int matches = 0;
            for (Message message : messages.get(entry.getKey())) {
                MessageContent content = message.getContent();
                if (content == null || !nameList.contains(message.getObjectName()) || content.getSearchableWord() == null) {
                    continue;
                }
                for (String word : content.getSearchableWord()) {
                    if (word != null && word.contains(keyword)) {
                        matches++;
                        break;
                    }
                }
            }
            if (matches > 0) {
                results.add(new SearchConversationResult(conversation, matches));
            }
        }
        callback.onSuccess(results);
    }

    /**
     * The listener is ignored, so no evaluation request ever reaches it. The SDK registers it.
     */
    public void setCustomServiceHumanEvaluateListener(Object listener) {
    }

    static TypingStatusListener getTypingStatusListener() {
        return typingStatusListener;
    }
}
