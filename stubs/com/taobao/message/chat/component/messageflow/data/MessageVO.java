// Stand-in for the message chat kit's message view object: what the flow shows for one message (its content and the SDK message it came from).
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
    public T content;
    public Object originMessage;
    public int msgType;
    /** P12: 0 unread, 1 read. */
    public int readStatus;
    /** P12: marks converters put on the message. */
    public java.util.Map<String, Object> ext;
    public long sendTime;
    public String senderName;
    /** Whether the flow draws a bubble around the content. */
    public boolean needBubble = true;
    /** The side the message stands on: 1 the other's (left), 2 the user's own (right), else centred. */
    public int headType;
    /** Upload of the message's media: 1 while uploading, with its progress in percent. */
    public int uploadStatus;
    public int uploadProgress;

    /** The message's send status (11 while sending), from the SDK message. */
    public int getSendStatus() {
        return originMessage instanceof com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
                ? ((com.taobao.messagesdkwrapper.messagesdk.msg.model.Message) originMessage).getStatus() : 0;
    }
}
