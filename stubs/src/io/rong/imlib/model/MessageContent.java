// Stand-in for RongCloud IMLib's MessageContent: the body of a chat message (only TextMessage is sent).
package io.rong.imlib.model;

public abstract class MessageContent {
}
