// Stand-in for the message chat kit's menu item: an id and the text shown.
package com.taobao.message.chat.component.messageflow.menuitem;

public class MessageMenuItem {
    public int itemId;
    public String itemName;
}
