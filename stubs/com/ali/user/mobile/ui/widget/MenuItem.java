// Stand-in for the user SDK's bottom-menu entry (com.ali.user.mobile.ui.widget.MenuItem).
package com.ali.user.mobile.ui.widget;

public class MenuItem {

    private String text;
    private MenuItemOnClickListener menuItemOnClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener listener) {
        this.menuItemOnClickListener = listener;
    }
}
