/*
 * Plain holder for one row of a text card's fields list.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

/**
 * 文本卡片的一行字段：名称、值与值的颜色
 */
public class TextCardListItem {
    public String name;
    public String value;
    public String color;
}
