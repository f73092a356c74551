package com.taobao.message.chat.component.category.view.title;

/**
 * A title row of the conversation category list: its text and icon.
 */
public class TitleViewObject {
    public String title;
    public String icon;

    public TitleViewObject(String title) {
        this.title = title;
    }
}
