// Stand-in for the message chat kit's message view object: what the flow shows for one message (its content and the SDK message it came from).
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
    public T content;
    public Object originMessage;
    public int msgType;
    public long sendTime;
    public String senderName;
    /** Whether the flow draws a bubble around the content. */
    public boolean needBubble = true;
}
