// Stand-in for the message chat kit's message view object: what the flow shows for one message (its content and the SDK message it came from).
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
    public T content;
    public Object originMessage;
    public int msgType;
    /** 0 unread, 1 read. */
    public int readStatus;
    /** Marks converters put on the message. */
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
    /** The row's parts: the sender's name, the avatar and its decoration, the send time above, the sending and failed marks, the read mark with its texts, the quick-follow button. */
    public boolean needName;
    public String headUrl;
    public String headDecorateUrl;
    public boolean needMergeTimeInterval;
    public boolean needSendingStatus;
    public boolean needSendFailStatus;
    public boolean needReadStatus;
    public String readText;
    public String unReadText;
    public boolean quickFollow;
    /** The sender's tag: its text, colour, background colours (a gradient when several) and icon. */
    public String tag;
    public int tagColor;
    public int[] tagBgColors;
    public String tagIconType;
    public String tagIconURL;
    /** The picture beside the bubble, if any. */
    public com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace extPlace;
    /** False when a tap on the card is not to open it. */
    public boolean isNeedHandleClick = true;

    /** The message's send status (11 while sending), from the SDK message. */
    public int getSendStatus() {
        return originMessage instanceof com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
                ? ((com.taobao.messagesdkwrapper.messagesdk.msg.model.Message) originMessage).getStatus() : 0;
    }
}
