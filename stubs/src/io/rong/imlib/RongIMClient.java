// Stand-in for RongCloud IMLib's RongIMClient, the chat service: a plain in-process service. It keeps each
// user's conversations and messages in memory, connects the user its token names (the app's server issues
// tokens "rc-<userId>-<random>"), hands a message sent to a user connected in this process to that user's
// receive listener, and keeps it in the receiver's conversation in any case. A client is one token: the user
// connecting with another token (another device) puts off the client connected before, which is told
// KICKED_OFFLINE_BY_OTHER_CLIENT. Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT;

            public int getValue() {
                return ordinal();
            }

            public String getMessage() {
                return name();
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    /** One peer's messages as one user keeps them, oldest first; received ones above readUpTo are unread. */
    private static class Kept {
        final List<Message> messages = new ArrayList<>();
        int readUpTo;
    }

    /** userId → peer's userId → what that user keeps of the conversation. */
    private static final Map<String, Map<String, Kept>> store = new HashMap<>();
    private static final Map<String, RongIMClient> connected = new HashMap<>();
    private static RongIMClient current;
    private static int lastMessageId;

    private final String userId;
    private final String token;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    private RongIMClient(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** Starts the service for this process: a new process keeps nothing yet. */
    public static void init(Context context) {
        store.clear();
        connected.clear();
        current = null;
    }

    /** The client of the user connected last; null while nobody is connected. */
    public static RongIMClient getInstance() {
        return current;
    }

    /**
     * No server checks the token here; only its shape is read. "rc-alice-x9" connects as "alice",
     * and "rc-a-b-c" connects as "a-b". onTokenIncorrect comes only for a token of another shape.
     * The library sends the token to RongCloud's server, which checks it.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        String userId = userIdOf(token);
        if (userId == null) {
            post(() -> callback.onTokenIncorrect());
            return null;
        }
        RongIMClient client = connected.get(userId);
        if (client == null || !client.token.equals(token)) {
            RongIMClient kicked = client;
            if (kicked != null && kicked.statusListener != null) {
                post(() -> kicked.statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
            }
            client = new RongIMClient(userId, token);
            connected.put(userId, client);
        }
        current = client;
        post(() -> callback.onSuccess(userId));
        return client;
    }

    private static String userIdOf(String token) {
        if (token == null || !token.startsWith("rc-")) {
            return null;
        }
        int end = token.lastIndexOf('-');
        return end > 3 && end < token.length() - 1 ? token.substring(3, end) : null;
    }

    public void logout() {
        if (connected.get(userId) == this) {
            connected.remove(userId);
        }
        if (current == this) {
            current = null;
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Kept> entry : kept().entrySet()) {
            List<Message> messages = entry.getValue().messages;
            if (messages.isEmpty()) {
                continue;
            }
            Message latest = messages.get(messages.size() - 1);
            list.add(new Conversation(Conversation.ConversationType.PRIVATE, entry.getKey(), latest.getContent(),
                    latest.getSenderUserId(), unread(entry.getValue()), latest.getSentTime()));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getReceivedTime(), a.getReceivedTime()));
        return list;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        kept().remove(targetId);
        answer(callback, true);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        for (Kept k : kept().values()) {
            count += unread(k);
        }
        answer(callback, count);
    }

    /** The last count messages with targetId, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        List<Message> messages = messagesWith(targetId);
        List<Message> latest = new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
        Collections.reverse(latest);
        answer(callback, latest);
    }

    /** Up to count messages with targetId older than oldestMessageId, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> messages = messagesWith(targetId);
        List<Message> older = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && older.size() < count; i--) {
            if (messages.get(i).getMessageId() < oldestMessageId) {
                older.add(messages.get(i));
            }
        }
        answer(callback, older);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        Kept k = kept().get(targetId);
        if (k != null) {
            k.readUpTo = lastMessageId;
        }
        answer(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (Kept k : kept().values()) {
            for (Iterator<Message> it = k.messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        answer(callback, true);
    }

    /**
     * Keeps the message as sent, hands it to resultCallback, then delivers it to targetId and reports it
     * sent to sendCallback; a client that has logged out keeps it as failed and reports the lost channel.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback sendCallback,
                            ResultCallback<Message> resultCallback) {
        boolean online = connected.get(userId) == this;
        Message message = new Message(++lastMessageId, targetId, userId, Message.MessageDirection.SEND,
                online ? Message.SentStatus.SENDING : Message.SentStatus.FAILED, System.currentTimeMillis(), content);
        keep(userId, targetId).messages.add(message);
        answer(resultCallback, message);
        post(() -> {
            if (!online) {
                sendCallback.onError(message.getMessageId(), ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            deliver(message);
            message.setSentStatus(Message.SentStatus.SENT);
            sendCallback.onSuccess(message.getMessageId());
        });
    }

    private void deliver(Message sent) {
        String to = sent.getTargetId();
        Message received = new Message(++lastMessageId, userId, userId, Message.MessageDirection.RECEIVE,
                Message.SentStatus.RECEIVED, sent.getSentTime(), sent.getContent());
        keep(to, userId).messages.add(received);
        RongIMClient receiver = connected.get(to);
        if (receiver != null && receiver.receiveListener != null) {
            // left is always 0 here, since each message is handed on alone. In the library, left
            // counts the messages of the same batch still to come.
            receiver.receiveListener.onReceived(received, 0);
        }
    }

    private Map<String, Kept> kept() {
        return conversationsOf(userId);
    }

    private static Map<String, Kept> conversationsOf(String owner) {
        Map<String, Kept> conversations = store.get(owner);
        if (conversations == null) {
            conversations = new HashMap<>();
            store.put(owner, conversations);
        }
        return conversations;
    }

    private static Kept keep(String owner, String peer) {
        Map<String, Kept> conversations = conversationsOf(owner);
        Kept k = conversations.get(peer);
        if (k == null) {
            k = new Kept();
            conversations.put(peer, k);
        }
        return k;
    }

    private List<Message> messagesWith(String targetId) {
        Kept k = kept().get(targetId);
        return k == null ? Collections.<Message>emptyList() : k.messages;
    }

    private static int unread(Kept k) {
        int count = 0;
        for (Message m : k.messages) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && m.getMessageId() > k.readUpTo) {
                count++;
            }
        }
        return count;
    }

    private static <T> void answer(ResultCallback<T> callback, T result) {
        post(() -> callback.onSuccess(result));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
