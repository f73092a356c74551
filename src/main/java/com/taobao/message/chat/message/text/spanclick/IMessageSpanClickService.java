package com.taobao.message.chat.message.text.spanclick;

import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;

import java.util.List;

/**
 * What a tapped phone number (text type 0) or e-mail address (type 2) in a message offers, and what each offer does.
 */
public interface IMessageSpanClickService {
    List<MessageMenuItem> getSpanMenuList(String clickContent, int textType);

    void onMenuItemSpanClick(MessageMenuItem messageMenuItem, String clickContent);
}
