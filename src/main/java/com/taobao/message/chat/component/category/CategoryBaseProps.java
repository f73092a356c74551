package com.taobao.message.chat.component.category;

/**
 * Props of a conversation category list item component: the extra JSON its layout configures for it.
 */
public class CategoryBaseProps {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
