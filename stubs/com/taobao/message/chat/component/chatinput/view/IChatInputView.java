// Stand-in for the message chat kit's input bar view contract: where a tool sits on the bar.
package com.taobao.message.chat.component.chatinput.view;

public interface IChatInputView {
    enum ChatInputPosition {
        LEFT, RIGHTIN, RIGHT
    }
}
