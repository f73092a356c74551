// Stand-in for the message chat kit's input tool item: the action a tool (send, emotion, …) raises.
package com.taobao.message.chat.component.chatinput.model;

public class ChatInputItemVO {
    public int type;
    public String actionName;

    public ChatInputItemVO(int type, String actionName) {
        this.type = type;
        this.actionName = actionName;
    }
}
