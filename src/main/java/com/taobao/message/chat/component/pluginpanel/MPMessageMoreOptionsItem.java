package com.taobao.message.chat.component.pluginpanel;

/**
 * One item of the multi-select bar: its name, and its icon (itemIconType 0 an icon-font text, 1 a drawable name,
 * otherwise an image URL; -1 none) with the icon shown while it is disabled.
 */
public class MPMessageMoreOptionsItem {
    public String itemName;
    public String itemIcon;
    public String disableItemIcon;
    public int itemIconType = -1;
}
