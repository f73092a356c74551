// Stand-in for the message chat kit's input tool item: the action a tool (send, emotion, …) raises, where it sits,
// its title and icon in the two states (first: shown, second: toggled), its description and size (dp).
package com.taobao.message.chat.component.chatinput.model;

import com.taobao.message.chat.component.chatinput.view.IChatInputView;

public class ChatInputItemVO {
    public int type;
    public String actionName;
    public IChatInputView.ChatInputPosition position;
    public String title;
    public String selectedTitle;
    public String iconUrl;
    public String selectedIconUrl;
    public String contentDescription;
    public int height;
    public int paddingRight;

    public ChatInputItemVO(int type, String actionName) {
        this.type = type;
        this.actionName = actionName;
    }

    public ChatInputItemVO(int type, String actionName, IChatInputView.ChatInputPosition position) {
        this(type, actionName);
        this.position = position;
    }

    public void setTitle(String title, String selectedTitle) {
        this.title = title;
        this.selectedTitle = selectedTitle;
    }

    public void setIconUrl(String iconUrl, String selectedIconUrl) {
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }

    public void setContentDescription(String description, String selectedDescription) {
        this.contentDescription = description;
    }

    public void setSize(int height, int paddingRight) {
        this.height = height;
        this.paddingRight = paddingRight;
    }
}
