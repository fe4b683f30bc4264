// Stand-in for RongCloud IMLib's Message: one chat message as one user keeps it (targetId is the peer).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.message.TextMessage;

public class Message implements Parcelable {
    public enum MessageDirection {
        SEND, RECEIVE;

        public int getValue() {
            return ordinal();
        }
    }

    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED;

        /**
         * Like MessageDirection's, this getValue is the ordinal here (SENDING 0 to RECEIVED 3),
         * whereas the library gives these enums fixed codes of their own.
         */
        public int getValue() {
            return ordinal();
        }
    }

    private final int messageId;
    private final String targetId;
    private final String senderUserId;
    private final MessageDirection messageDirection;
    private SentStatus sentStatus;
    private final long sentTime;
    private final MessageContent content;

    public Message(int messageId, String targetId, String senderUserId, MessageDirection messageDirection,
                   SentStatus sentStatus, long sentTime, MessageContent content) {
        this.messageId = messageId;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.messageDirection = messageDirection;
        this.sentStatus = sentStatus;
        this.sentTime = sentTime;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(messageId);
        out.writeString(targetId);
        out.writeString(senderUserId);
        out.writeString(messageDirection.name());
        out.writeString(sentStatus.name());
        out.writeLong(sentTime);
        // Only a TextMessage body survives parcelling; any other content is read back as null. The
        // library's Message parcels its content with its type.
        boolean text = content instanceof TextMessage;
        out.writeInt(text ? 1 : 0);
        if (text) {
            out.writeString(((TextMessage) content).getContent());
            out.writeString(((TextMessage) content).getExtra());
        }
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            int id = in.readInt();
            String targetId = in.readString();
            String senderUserId = in.readString();
            MessageDirection direction = MessageDirection.valueOf(in.readString());
            SentStatus status = SentStatus.valueOf(in.readString());
            long sentTime = in.readLong();
            TextMessage text = null;
            if (in.readInt() == 1) {
                text = TextMessage.obtain(in.readString());
                text.setExtra(in.readString());
            }
            return new Message(id, targetId, senderUserId, direction, status, sentTime, text);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
