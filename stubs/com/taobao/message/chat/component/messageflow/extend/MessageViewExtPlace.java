// Stand-in for the message chat kit's side place of a message row: where (place 1: beside the bubble, at its bottom) an image resource shows, in pixels.
package com.taobao.message.chat.component.messageflow.extend;

public class MessageViewExtPlace {
    public int place;
    public int resourceId;
    public int width;
    public int height;
}
