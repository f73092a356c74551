// Stand-in for the message chat kit's pre-render kinds: the way a pooled item view was laid out ahead of use (a row on the other's side, the user's own side, or centred).
package com.taobao.message.chat.component.messageflow.preload;

public enum MessageViewRenderType {
    NONE, LEFT, RIGHT, CENTER
}
