// Stand-in for RongCloud IMLib's Conversation: what the chat stand-in reports of one peer's messages.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE exists in this stub, unlike RongCloud IMLib, whose ConversationType also has
     * group, discussion, chat room and system types.
     */
    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final MessageContent latestMessage;
    private final String senderUserName;
    private final int unreadMessageCount;
    private final long receivedTime;

    public Conversation(ConversationType conversationType, String targetId, MessageContent latestMessage,
                        String senderUserName, int unreadMessageCount, long receivedTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.senderUserName = senderUserName;
        this.unreadMessageCount = unreadMessageCount;
        this.receivedTime = receivedTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
