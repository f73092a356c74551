/*
 * Plain public-field holder for a text card. Four TextItem parts each pair a value with its color,
 * fields holds TextCardListItem rows, and the presenter reads actionUrl.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import java.util.List;

/**
 * 官方文本卡片消息内容：标题、日期、描述、备注（各带颜色），字段列表，底部图标与文字，点击跳转地址
 */
public class OffiicialTextCardContent {
    public TextItem title;
    public TextItem date;
    public TextItem desc;
    public TextItem remark;
    /**
     * Stays null unless the card's data sets it.
     */
    public List<TextCardListItem> fields;
    public String footIcon;
    public String footText;
    public String actionUrl;

    /** 一段文字及其颜色（#RRGGBB） */
    public static class TextItem {
        public String value;
        public String color;
    }
}
